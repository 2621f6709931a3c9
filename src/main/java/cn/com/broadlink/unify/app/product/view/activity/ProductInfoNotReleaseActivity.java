/*
 * Screen shown when a device cannot be added: it shows the injected hint texts, a close icon on a
 * white title bar, and a contact link that opens the support route. Leaving the page sends the
 * user to the home route.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import com.alibaba.android.arouter.launcher.ARouter;


public class ProductInfoNotReleaseActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_hint_title, textKey = R.string.common_device_add_fail)
    public TextView mTVHintTitle;

    @BLViewInject(id = R.id.tv_hint_1, textKey = R.string.common_device_add_fail_note)
    public TextView mTVHint1;

    @BLViewInject(id = R.id.tv_hint_2, textKey = R.string.common_device_add_fail_note1)
    public TextView mTVHint2;

    @BLViewInject(id = R.id.tv_hint_3, textKey = R.string.common_device_add_fail_note2)
    public TextView mTVHint3;

    @BLViewInject(id = R.id.txt_customer, textKey = R.string.common_device_congfig_contact_customer_service)
    public TextView   mContactTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info_not_release);
        // The back button uses the close icon here, not the usual back arrow.
        setBackVisible(getResources().getDrawable(R.mipmap.icon_nav_blackclose));
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));

        setListener();
    }


    private void setListener() {
        // Each tap on the contact text opens the support route through ARouter. This screen takes
        // no result back from it.
        mContactTxt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                ARouter.getInstance().build("/common/support").navigation();
            }
        });
    }

    @Override
    public void back() {
        // Navigates to the home route first, and only then lets the base class run its own back
        // handling.
        ARouter.getInstance().build("/common/home").navigation();
        super.back();
    }

}
