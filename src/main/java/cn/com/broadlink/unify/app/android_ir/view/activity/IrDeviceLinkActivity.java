/*
 * Routing screen reached through the "/ir/device" path. It reads an IRDeviceInfo from the
 * "deviceInfo" extra, picks the panel activity for the device's numeric type, and forwards both
 * the type and the whole info. It then finishes itself, so it never stays on the back stack.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.broadlink.tool.libs.common.ui.activity.BLBaseActivity;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Opens the panel activity that matches the device type.
 */
@Route(path = "/ir/device")
public class IrDeviceLinkActivity extends BLBaseActivity {

    public IRDeviceInfo mDeviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run first, because the switch in toActivity reads mDeviceInfo.
        initData();

        toActivity();
    }

    /**
     * Types 6 and 9 share the common panel, and 14 and 15 share one activity. A type not listed
     * opens no panel and closes this routing screen.
     */
    private void toActivity() {
        Intent intent = new Intent();

        switch (mDeviceInfo.getType()) {

            case 1:
                intent.setClass(IrDeviceLinkActivity.this, TvMainActivity.class);
                break;

            case 2:
                intent.setClass(IrDeviceLinkActivity.this, StbMainActivity.class);
                break;

            case 3:
                intent.setClass(IrDeviceLinkActivity.this, AirConditionMainActivity.class);
                break;

            case 6:
            case 9:
                intent.setClass(IrDeviceLinkActivity.this, IrCommonPanelActivity.class);
                break;
            case 10:
                intent.setClass(IrDeviceLinkActivity.this, TvBoxMainActivity.class);
                break;
            case 11:
                intent.setClass(IrDeviceLinkActivity.this, ProjectorMainActivity.class);
                break;
            case 12:
                intent.setClass(IrDeviceLinkActivity.this, SpeakerMainActivity.class);
                break;
            case 15:
            case 14:
                intent.setClass(IrDeviceLinkActivity.this, DvDOrAmplifierActivity.class);
                break;
            // Returning here skips putting the extras and starting an activity that has no target
            // class.
            default:
                finish();
                return;
        }

        // These extra keys are what the panel activities receive. The "INTENT_DEVICE_INFO" key is
        // also the one IrDeviceInfoActivity reads.
        intent.putExtra("INTENT_DEVICE_TYPE", mDeviceInfo.getType());
        intent.putExtra("INTENT_DEVICE_INFO", mDeviceInfo);

        startActivity(intent);
        // Finishing after the start means Back from the panel skips this empty routing screen.
        finish();
    }

    private void initData() {
        mDeviceInfo = getIntent().getParcelableExtra("deviceInfo");
    }
}
