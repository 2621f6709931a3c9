/*
 * Routes a shortcut intent to a device or family page. The family and device ids come from the
 * INTENT_SHORTCUT_FID and INTENT_SHORTCUT_DID extras and go to DeviceShortcutPresenter.init. The
 * presenter answers through one of the IDeviceShortcutMvpView callbacks: open the device page,
 * open home for the family, go to login, or show an invalid-device or missing-family message.
 * Every callback except toDeviceMainPage ends with back().
 */
package cn.com.broadlink.unify.app.device.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceShortcutPresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceShortcutMvpView;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

public class DeviceShortcutActivity extends BaseActivity implements IDeviceShortcutMvpView {

    public DeviceShortcutPresenter mDeviceShortcutPresenter;

    public String mAction;

    @Override
    public int provideLayout() {
        // Returns 0 as the layout resource; this screen shows no content of its own.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so the presenter is set well before attachView.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        String fid = getIntent().getStringExtra("INTENT_SHORTCUT_FID");
        String did = getIntent().getStringExtra("INTENT_SHORTCUT_DID");
        mAction = getIntent().getAction();

        mDeviceShortcutPresenter.attachView(this);
        mDeviceShortcutPresenter.init(fid, did);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDeviceShortcutPresenter.detachView();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    private void finishActivity() {
        // Finishes every DeviceH5Activity in BLAppUtils.getActivityList() before the device page
        // is opened.
        for( Activity activity : BLAppUtils.getActivityList()){
            if(activity instanceof DeviceH5Activity){
                activity.finish();
            }
        }
    }
    @Override
    public void toDeviceMainPage(BLEndpointInfo endpointInfo) {
        finishActivity();
        new IntoDeviceMainPageHelper(this).navigation(endpointInfo,true);
        // Passing 0 for both animations turns off the transition for this navigation.
        overridePendingTransition(0,0);
    }

    @Override
    public void invalidDevice() {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.attr_invalid_device));
        back();
    }

    @Override
    public void notLogin() {
        ARouter.getInstance().build("/account/login").navigation();
        back();
    }

    @Override
    public void invalidFamily() {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.widget_family_no_exist));
        back();
    }

    @Override
    public void toMainPage(BLFamilyInfo familyInfo) {
        ARouter.getInstance().build("/common/home").withString("INTENT_ID",familyInfo.getFamilyId()).navigation();
        back();
    }
}
