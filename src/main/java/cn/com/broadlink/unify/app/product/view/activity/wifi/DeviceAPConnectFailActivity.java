/*
 * Shown when AP-mode device configuration fails. It lists four likely causes, and the fourth
 * description carries an underlined, theme-coloured link phrase; tapping that text opens the
 * help-center web page. Quit returns to ProductTypeSelectActivity and retry returns to
 * DeviceWifiConfigActivity. Both buttons use clear-top and single-top flags and then finish this
 * screen.
 */
package cn.com.broadlink.unify.app.product.view.activity.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class DeviceAPConnectFailActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_tip_desc_1, textKey = R.string.common_program_ap_congfig_fail_reply1)
    public TextView mTvDesc1;

    @BLViewInject(id = R.id.tv_tip_desc_2, textKey = R.string.common_program_ap_congfig_fail_reply2)
    public TextView mTvDesc2;

    @BLViewInject(id = R.id.tv_tip_desc_3, textKey = R.string.common_program_ap_congfig_fail_reply3)
    public TextView mTvDesc3;

    /**
     * This view has no textKey, because initView sets its text as a styled span.
     */
    @BLViewInject(id = R.id.tv_tip_desc_4)
    public TextView mTvDesc4;

    @BLViewInject(id = R.id.tv_cancel, textKey = R.string.common_general_button_quit)
    public TextView mTvCancel;

    @BLViewInject(id = R.id.tv_retry, textKey = R.string.common_general_button_retry)
    public TextView mTvRetry;

    @BLViewInject(id = R.id.tv_tip_title_1, textKey = R.string.common_program_ap_congfig_fail_title1)
    public TextView mTvTip1;
    @BLViewInject(id = R.id.tv_tip_title_2, textKey = R.string.common_program_ap_congfig_fail_title2)
    public TextView mTvTip2;
    @BLViewInject(id = R.id.tv_tip_title_3, textKey = R.string.common_program_ap_congfig_fail_title3)
    public TextView mTvTip3;
    @BLViewInject(id = R.id.tv_tip_title_4, textKey = R.string.common_program_ap_congfig_fail_title4)
    public TextView mTvTip4;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ap_connect_fail);
        setTitle(BLMultiResourceFactory.text(R.string.common_program_ap_congfig_connection_fail));
        initView();
        addListener();
    }

    private void initView() {
        try {
            String linkText = BLMultiResourceFactory.text(R.string.common_program_ap_congfig_fail_reply5);
            // reply4 is a format string that takes linkText as its argument, so the link phrase is
            // embedded in the translated sentence.
            String text = BLMultiResourceFactory.text(R.string.common_program_ap_congfig_fail_reply4,
                    linkText);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // The span range is found by searching the formatted sentence. For example, "Visit
            // Help" with the link "Help" gives start 6 and end 10. If the sentence lacks the link
            // text, indexOf returns -1 and setSpan throws. The empty catch then leaves mTvDesc4
            // without this text.
            int indexOf = text.indexOf(linkText);
            int indexEnd = indexOf + linkText.length();
            ForegroundColorSpan color = new ForegroundColorSpan(
                    BLAppUtils.getApp().getResources().getColor(R.color.theme_normal));
            //设置下划线
            style.setSpan(new UnderlineSpan(), indexOf, indexEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The colour uses the same range as the underline. EXCLUSIVE_INCLUSIVE also extends
            // both spans over any text later inserted at their end.
            style.setSpan(color, indexOf, indexEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvDesc4.setText(style);
        } catch (Exception e) {

        }
    }

    private void addListener() {
        // The whole TextView is clickable, not only the highlighted phrase.
        mTvDesc4.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ARouter.getInstance().build("/common/web")
                        .withString("url", OnlineH5Ids.HELP_CENTER)
                        .navigation();
            }
        });
        mTvCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(DeviceAPConnectFailActivity.this, ProductTypeSelectActivity.class);
                // CLEAR_TOP with SINGLE_TOP removes the activities above an existing
                // ProductTypeSelectActivity and reuses that instance instead of creating a new
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                v.getContext().startActivity(intent);
                // finish() still removes this screen when the target was not already in the task
                // and CLEAR_TOP had nothing to clear.
                DeviceAPConnectFailActivity.this.finish();
            }
        });

        mTvRetry.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(DeviceAPConnectFailActivity.this, DeviceWifiConfigActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Retry reuses DeviceWifiConfigActivity the same way and passes true under the key
                // "intent_pop_all_fragment".
                intent.putExtra("intent_pop_all_fragment", true);
                v.getContext().startActivity(intent);
                DeviceAPConnectFailActivity.this.finish();
            }
        });
    }
}
