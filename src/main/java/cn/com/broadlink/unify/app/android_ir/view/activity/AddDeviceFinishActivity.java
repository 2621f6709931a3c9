/*
 * Final screen of the IR device setup flow, shown for the device passed in the
 * "INTENT_DEVICE_INFO" extra. On creation it posts a MessageRoomListInfo event and disables both
 * swipe-back and the back key. From here the user can open the device's main page and close the
 * other activities, go to the home route, or start adding another IR device; the add-another
 * choice is hidden for Roku devices.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceFinishActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_no_voice_title, textKey = R.string.common_device_discover_all_done)
    public TextView       mTVNoVoiceTitle;

    @BLViewInject(id = R.id.btn_continue_add, textKey = R.string.common_ir_add_other_ir_device)
    public TextView       mBtnContinueAdd;

    @BLViewInject(id = R.id.btn_device_page, textKey = R.string.common_device_discover_button_use_device_now)
    public TextView       mBtnDevicePage;

    @BLViewInject(id = R.id.btn_home_page, textKey = R.string.common_device_discover_button_back_home_page)
    public TextView       mBtnHomePage;

    public IRDeviceInfo mDeviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackgroundColor(getResources().getColor(R.color.page_bg_white));
        setContentView(R.layout.activity_ir_add_device_finish);
        // Together with the empty onBackPressed this keeps the user from returning into the
        // finished setup steps; leaving is only possible through the buttons.
        setSwipeBackEnable(false);
        initData();
        setListener();
        // Posts a MessageRoomListInfo holding null to the default EventBus, so subscribers to that
        // event type are notified as this screen opens.
        EventBus.getDefault().post(new MessageRoomListInfo(null));
    }

    @Override
    public void onBackPressed() {

    }

    private void initData() {
        // setListener calls mDeviceInfo.getType(), so this must run first and the extra must be
        // present.
        mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
    }

    private void setListener() {

        mBtnDevicePage.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View view) {
                // Navigation is started before the other activities are finished, and the loop
                // also finishes this activity.
                toIrDeviceMainPage(mDeviceInfo);
                finishActivity();
            }
        });

        mBtnHomePage.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View view) {

                // Uses the ARouter path "/common/home"; this screen is not finished here.
                ARouter.getInstance().build("/common/home").navigation();
            }
        });

        mBtnContinueAdd.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View view) {
                // Starts the device type selection screen on top of this one without finishing it.
                Intent selectActivityIntent = new Intent(AddDeviceFinishActivity.this, IrDeviceTypeSelectActivity.class);
                startActivity(selectActivityIntent);
            }
        });

        if (IRElectricTypes.isRokuDevice(mDeviceInfo.getType())) {
            mBtnContinueAdd.setVisibility(View.GONE);
        }
    }

    // Closes every open activity except the home page
    private void finishActivity() {
        // Iterates the app's activity list and calls finish on each one that is not a
        // HomepageActivity, so a home page already on the stack survives.
        for (Activity activity : BLAppUtils.getActivityList()) {
            if (!(activity instanceof HomepageActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * Passes the device to IntoDeviceMainPageHelper, which is built with this activity and chooses
     * the page to open.
     */
    private void toIrDeviceMainPage(IRDeviceInfo deviceInfo) {
        IntoDeviceMainPageHelper helper = new IntoDeviceMainPageHelper(this);
        helper.navigation(deviceInfo);
    }
}
