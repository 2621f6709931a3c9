/*
 * Displays a fixed help page made of a layout with a title and four hint text views, none of which
 * this class reads or changes after injection.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class LinkageHelpActivity extends TitleActivity {

    /**
     * These fields exist only to carry their BLViewInject id and textKey pairs; nothing in this
     * class touches them afterwards.
     */
    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_automation_trigger_select_device_support_explanation_content_headline)
    public TextView mTVTitle;

    @BLViewInject(id = R.id.tv_hint_1, textKey = R.string.common_automation_trigger_select_device_support_explanation_content_1)
    public TextView mTVHint1;

    @BLViewInject(id = R.id.tv_hint_2, textKey = R.string.common_automation_trigger_select_device_support_explanation_content_1_content)
    public TextView mTVHint2;

    @BLViewInject(id = R.id.tv_hint_3, textKey = R.string.common_automation_trigger_select_device_support_explanation_content_2)
    public TextView mTVHint3;

    @BLViewInject(id = R.id.tv_hint_4, textKey = R.string.common_automation_trigger_select_device_support_explanation_content_2_content)
    public TextView mTVHint4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout, the localized title and the back button are set up; this screen holds
        // no data and registers no listeners.
        setContentView(R.layout.activity_linkage_help);
        setTitle(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_device_support_explanation_title));
        setBackBlackVisible();
    }
}
