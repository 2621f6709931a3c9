/*
 * Shows a fixed success screen: the title comes from a string resource, the back button is shown,
 * and three text views take their ids and texts from their BLViewInject annotations.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class ThirdPartyVoiceBindSuccessActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_bound_success_title, textKey = R.string.common_alexa_flip_success_headline)
    public TextView mTvSuccessTitle;

    @BLViewInject(id = R.id.tv_bound_success_tips_1, textKey = R.string.common_alexa_flip_success_content_1)
    public TextView mTvSuccessTip1;

    @BLViewInject(id = R.id.tv_bound_success_tips_2, textKey = R.string.common_alexa_flip_success_content_2)
    public TextView mTvSuccessTip2;

    /**
     * Unlike the other screens, no injection call runs here, because this activity has no injected
     * fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_voice_bind_success);
        setTitle(R.string.common_alexa_flip_success_title);
        setBackBlackVisible();
    }
}
