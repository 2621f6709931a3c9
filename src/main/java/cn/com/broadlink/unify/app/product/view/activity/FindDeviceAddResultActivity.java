/*
 * Shows the result of a device network-setup attempt and offers the next step. initData reads the
 * success flag, config type, Wi-Fi info, device and product info from the launching intent.
 * initView then picks the tip texts and decides which of the next and retry buttons appear, based
 * on config type, outcome and the AppFunctionConfigs.deviceAdd switches. setListener wires the
 * title's left button, next, retry and the support link, and their targets depend on those same
 * inputs. Success always leads to room choice; failure leads to a setup guide, smart config, a new
 * BLE attempt or the home page.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import com.alibaba.android.arouter.launcher.ARouter;

public class FindDeviceAddResultActivity extends TitleActivity {

    @BLViewInject(id = R.id.text_tip)
    public TextView                      mTextTip;
    @BLViewInject(id = R.id.text_tip_second)
    public TextView                      mTextTipSecond;
    @BLViewInject(id = R.id.text_tip_third)
    public TextView                      mTextTipThird;
    @BLViewInject(id = R.id.btn_retry, textKey = R.string.common_device_configure_fail_try_again)
    public TextView                      mBtnRetry;
    @BLViewInject(id = R.id.btn_next)
    public TextView                      mBtnNext;
    @BLViewInject(id = R.id.txt_customer, textKey = R.string.common_device_congfig_contact_customer_service)
    public TextView                      mContactTxt;
    /**
     * These are filled from the launching intent in initData and then read by initView,
     * setListener and the navigation methods.
     */
    public boolean                       mIsAddSuccess;
    public int                           mConfigType;
    public BLWifiInfo                    mWifiInfo;
    public BLDNADevice                   mDevice;
    public BLProductInfo                 mProductInfo;

    /**
     * For fastcon-sub and AP results, back goes straight home with no prompt; every other type
     * asks for confirmation first. super is never called, so the back key alone does not close
     * this screen.
     */
    @Override
    public void onBackPressed() {
        if (mConfigType == FindDeviceAddActivity.CONFIG_FASTCON_SUB || mConfigType == FindDeviceAddActivity.CONFIG_AP) {
            toHomePageActivity();
        } else {
            showCancelDialog();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_device_add_result);
        // The order matters: initView needs the intent data, and setListener reads the next
        // button's visibility, which initView sets.
        initData();
        initView();
        setListener();
    }


    private void initData() {
        // The extra keys must match what the launching screen puts. A missing success flag counts
        // as failure.
        mIsAddSuccess = getIntent().getBooleanExtra("INTENT_VALUE", false);
        // A missing type becomes -1, which matches no case in initView or in the click switches.
        mConfigType = getIntent().getIntExtra("INTENT_CONFIG_TYPE", -1);
        mWifiInfo = (BLWifiInfo) getIntent().getSerializableExtra("INTENT_WIFI");
        mDevice = getIntent().getParcelableExtra("INTENT_DEVICE");
        mProductInfo = getIntent().getParcelableExtra("mProductInfo");
    }

    private void initView() {
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        // For a type that matches no case (for example -1), no view is changed and the layout
        // defaults stay.
        switch (mConfigType) {
            case FindDeviceAddActivity.CONFIG_SMART:
                if (mIsAddSuccess) {
                    mTextTip.setText(BLMultiResourceFactory.text(R.string.common_device_discover_device_connected_to_wifiname, mWifiInfo.getSsid()));
                    mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_discover_button_add_room));
                } else {
                    mTextTip.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_failed_title, mWifiInfo.getSsid()));
                    mTextTipSecond.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_smart_failed_tips));
                    mTextTipThird.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_smart_failed_tips2));
                    mTextTipSecond.setVisibility(View.VISIBLE);
                    mTextTipThird.setVisibility(View.VISIBLE);

                    // After a smart-config failure, "continue" is offered only when AP config is
                    // enabled and smart config has priority; otherwise next is hidden.
                    if (AppFunctionConfigs.deviceAdd.isApConfig() && AppFunctionConfigs.deviceAdd.isSmartPriority()) {
                        mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_discover_button_continue));
                    } else {
                        mBtnNext.setVisibility(View.GONE);
                    }

                    // With fail-retry enabled, retry replaces next even when the branch above
                    // labelled next as "continue".
                    if(AppFunctionConfigs.deviceAdd.isFailRetry()){
                        mBtnNext.setVisibility(View.GONE);
                        mBtnRetry.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case FindDeviceAddActivity.CONFIG_AP:
            case FindDeviceAddActivity.CONFIG_BLE:
                if (mIsAddSuccess) {
                    mTextTip.setText(BLMultiResourceFactory.text(R.string.common_device_discover_device_connected_to_wifiname, mWifiInfo.getSsid()));
                    mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_discover_button_add_room));
                } else {
                    mTextTip.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_setup_failed));
                    mTextTipSecond.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_setup_failed_tips));
                    mTextTipSecond.setVisibility(View.VISIBLE);

                    // After an AP failure, "continue" requires smart config to be enabled without
                    // priority. A BLE failure never gets it, so BLE relies on retry or on the
                    // close button.
                    if (AppFunctionConfigs.deviceAdd.isSmartConfig() && !AppFunctionConfigs.deviceAdd.isSmartPriority() && mConfigType != FindDeviceAddActivity.CONFIG_BLE) {
                        mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_discover_button_continue));
                    } else {
                        mBtnNext.setVisibility(View.GONE);
                    }

                    if(AppFunctionConfigs.deviceAdd.isFailRetry()){
                        mBtnNext.setVisibility(View.GONE);
                        mBtnRetry.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Unlike the other failure branches, a fastcon failure always keeps next visible as
            // "continue" and never shows retry.
            case FindDeviceAddActivity.CONFIG_FASTCON:
                if (mIsAddSuccess) {
                    mTextTip.setText(BLMultiResourceFactory.text(R.string.common_device_discover_device_connected_to_wifiname_network));
                    mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_discover_button_add_room));
                } else {
                    mTextTip.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_failed_title_network));
                    mTextTipSecond.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_smart_failed_tips));
                    mTextTipThird.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_failed_tips2));
                    mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_discover_button_continue));
                    mTextTipSecond.setVisibility(View.VISIBLE);
                    mTextTipThird.setVisibility(View.VISIBLE);
                }
                break;
            // A fastcon-sub failure hides next and offers no retry, so the only way out is the
            // title's left button.
            case FindDeviceAddActivity.CONFIG_FASTCON_SUB:
                if (mIsAddSuccess) {
                    mTextTip.setText(BLMultiResourceFactory.text(R.string.common_device_discover_device_connected));
                    mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_device_discover_button_add_room));
                } else {
                    mTextTip.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_network_failed));
                    mTextTipSecond.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_network_failed_tips));
                    mTextTipThird.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_network_failed_tips2));
                    mBtnNext.setVisibility(View.GONE);
                    mTextTipSecond.setVisibility(View.VISIBLE);
                    mTextTipThird.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Runs after initView, so the left-button choice below reflects the final visibility of next.
     */
    private void setListener() {

        // If there is a way forward (success, or a visible next button), leaving goes through the
        // cancel dialog. If only retry or nothing is left, a close icon goes home at once.
        if (mIsAddSuccess || mBtnNext.getVisibility() == View.VISIBLE) {
            addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    showCancelDialog();
                }
            });
        } else {
            addLeftBtn(getResources().getDrawable(R.mipmap.icon_nav_blackclose), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    toHomePageActivity();
                }
            });
        }

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Type 4 shares the type 3 action, since next is visible for it only after success.
                switch (mConfigType) {
                    case FindDeviceAddActivity.CONFIG_SMART:
                        if (mIsAddSuccess) {
                            toChooseRoom();
                        } else {
                            // initView shows next on a smart failure only when AP config is
                            // enabled, so in that case this leads to the second guide.
                            if (AppFunctionConfigs.deviceAdd.isApConfig()) {
                                toConfigGuide2Actity();
                            } else {
                                toConfigGuide1Actity();
                            }
                        }
                        break;
                    case FindDeviceAddActivity.CONFIG_AP:
                        if (mIsAddSuccess) {
                            toChooseRoom();
                        } else {
                            // initView shows next on an AP failure only when smart config lacks
                            // priority, so this then opens the first guide.
                            if (AppFunctionConfigs.deviceAdd.isSmartPriority()) {
                                toConfigGuide2Actity();
                            } else {
                                toConfigGuide1Actity();
                            }
                        }
                        break;
                    case FindDeviceAddActivity.CONFIG_FASTCON:
                        if (mIsAddSuccess) {
                            toChooseRoom();
                        } else {
                            // A fastcon failure continues into Wi-Fi smart config.
                            toSmartConfig();
                        }
                        break;
                    case FindDeviceAddActivity.CONFIG_FASTCON_SUB:
                    case FindDeviceAddActivity.CONFIG_BLE:
                        toChooseRoom();
                        break;
                }

            }
        });

        // Retry is only made visible in the smart, AP and BLE failure branches, so only those
        // types are handled. For smart and AP the guide order depends on whether smart config has
        // priority.
        mBtnRetry.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                switch (mConfigType) {
                    case FindDeviceAddActivity.CONFIG_SMART:
                        if (AppFunctionConfigs.deviceAdd.isSmartPriority()) {
                            toConfigGuide1Actity();
                        } else {
                            toConfigGuide2Actity();
                        }
                        break;
                    case FindDeviceAddActivity.CONFIG_AP:
                        if (AppFunctionConfigs.deviceAdd.isSmartPriority()) {
                            toConfigGuide2Actity();
                        } else {
                            toConfigGuide1Actity();
                        }
                        break;
                    // BLE retry restarts the BLE add flow instead of opening a guide.
                    case FindDeviceAddActivity.CONFIG_BLE:
                        toAddDeviceActivity();
                        break;
                }
            }
        });

        mContactTxt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the support page through its ARouter path, whatever the outcome.
                ARouter.getInstance().build("/common/support").navigation();
            }
        });
    }

    /**
     * 放弃配网
     */
    private void showCancelDialog() {

        // Only the leave button has a handler, and it goes home. The confirm button only dismisses
        // the dialog, so setup continues on this screen.
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button clickButton) {
                        toHomePageActivity();
                    }
                }).show();
    }

    /**
     * Starts a fresh BLE add attempt with the same Wi-Fi info, then calls back() on this screen.
     */
    private void toAddDeviceActivity() {
        Intent intent = new Intent();
        intent.setClass(this, FindDeviceAddActivity.class);
        intent.putExtra("INTENT_CONFIG_TYPE", FindDeviceAddActivity.CONFIG_BLE);
        intent.putExtra("INTENT_WIFI", mWifiInfo);
        startActivity(intent);
        this.back();
    }

    /**
     * Passes the device and product info on to room selection. No family extra is added here,
     * unlike the route through the choose-home screen.
     */
    public void toChooseRoom() {
        Intent intent = new Intent();
        intent.setClass(this, FindDeviceChooseRoomActivity.class);
        intent.putExtra("INTENT_DEVICE", mDevice);
        intent.putExtra("mProductInfo", mProductInfo);
        startActivity(intent);
    }

    /**
     * The guide screens are started with no extras.
     */
    public void toConfigGuide1Actity() {
        Intent intent = new Intent();
        intent.setClass(this, AddDeviceGuide1Activity.class);
        startActivity(intent);
    }

    public void toConfigGuide2Actity() {
        Intent intent = new Intent();
        intent.setClass(this, AddDeviceGuide2Activity.class);
        startActivity(intent);
    }

    public void toSmartConfig() {
        Intent intent = new Intent();
        intent.setClass(this, DeviceSmartConfigWifiInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Goes home by ARouter path. This screen is not finished here.
     */
    private void toHomePageActivity() {
        ARouter.getInstance().build("/common/home").navigation();
    }

}
