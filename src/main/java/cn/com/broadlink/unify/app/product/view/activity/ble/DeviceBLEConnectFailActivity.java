/*
 * Shown when connecting to a device over Bluetooth fails. It displays a title, four tip pairs
 * filled from string resources, and three actions. Quit returns to product type selection. Retry
 * closes this screen so the previous one shows again. The fourth description is a highlighted link
 * that opens the help center in the web view.
 */
package cn.com.broadlink.unify.app.product.view.activity.ble;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.activity.ProductTypeSelectActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class DeviceBLEConnectFailActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_cancel, textKey = R.string.common_general_button_quit)
    public TextView mTvCancel;
    @BLViewInject(id = R.id.tv_retry, textKey = R.string.common_general_button_retry)
    public TextView mTvRetry;

    @BLViewInject(id = R.id.tv_tip_title_1, textKey = R.string.add_device_bluetooth_des_title1)
    public TextView mTvTip1;
    @BLViewInject(id = R.id.tv_tip_desc_1, textKey = R.string.add_device_bluetooth_des_tip1)
    public TextView mTvDesc1;
    @BLViewInject(id = R.id.tv_tip_title_2, textKey = R.string.add_device_bluetooth_des_title2)
    public TextView mTvTip2;
    @BLViewInject(id = R.id.tv_tip_desc_2, textKey = R.string.add_device_bluetooth_des_tip2)
    public TextView mTvDesc2;
    @BLViewInject(id = R.id.tv_tip_title_3, textKey = R.string.add_device_bluetooth_des_title3)
    public TextView mTvTip3;
    @BLViewInject(id = R.id.tv_tip_desc_3, textKey = R.string.add_device_bluetooth_des_tip3)
    public TextView mTvDesc3;
    @BLViewInject(id = R.id.tv_tip_title_4, textKey = R.string.add_device_bluetooth_des_title4)
    public TextView mTvTip4;
    /**
     * This view has no textKey because its styled text is built in initView.
     */
    @BLViewInject(id = R.id.tv_tip_desc_4)
    public TextView mTvDesc4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ap_connect_fail);

        setTitle(BLMultiResourceFactory.text(R.string.add_device_bluetooth_title_error));
        initView();
        addListener();
    }

    private void addListener() {

        mTvDesc4.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // open the help center page in the web view
                ARouter.getInstance().build("/common/web")
                        .withString("url", OnlineH5Ids.HELP_CENTER)
                        .navigation();
            }
        });

        mTvCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent(DeviceBLEConnectFailActivity.this, ProductTypeSelectActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing ProductTypeSelectActivity in the task
                // has every activity above it finished and receives this intent itself, instead of
                // a new instance being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                view.getContext().startActivity(intent);
                DeviceBLEConnectFailActivity.this.finish();
            }
        });

        mTvRetry.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Retrying only finishes this screen, which returns to whichever screen started
                // it.
                DeviceBLEConnectFailActivity.this.finish();
            }
        });
    }

    private void initView() {
        try {
            // reply5 is passed as the format argument of reply4 and then searched for within the
            // result, so that only that phrase gets styled.
            String reply5 = BLMultiResourceFactory.text(R.string.common_program_ap_congfig_fail_reply5);
            String replay4 = BLMultiResourceFactory.text(R.string.common_program_ap_congfig_fail_reply4, reply5);
            SpannableStringBuilder style = new SpannableStringBuilder(replay4);
            // If the formatted text does not contain reply5, begin is -1 and setSpan throws. The
            // catch block then leaves mTvDesc4 without text.
            int begin = replay4.indexOf(reply5);
            int end = begin + reply5.length();
            // The link color comes from the application's resources, so it matches the theme color
            // whatever this activity's context.
            int color = BLAppUtils.getApp().getResources().getColor(R.color.theme_normal);
            ForegroundColorSpan use = new ForegroundColorSpan(color);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // SPAN_EXCLUSIVE_INCLUSIVE lets the styling extend over text later inserted at the end
            // of the phrase, but not at its start.
            style.setSpan(underlineSpan, begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(use, begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvDesc4.setText(style);
        } catch (Exception ignored) {
        }
    }

}
