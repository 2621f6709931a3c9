/*
 * Logs the account out. It shows the view's progress dialog when a view is attached and clears the
 * shared endpoint power and online status caches. Then, when push is enabled and the push manager
 * has its header map set up, it tears push down asynchronously and finishes only from that
 * callback. On every path, onComplete wipes the local family, endpoint, scene and IR device
 * tables, logs out of the account service, tells the caller's LogoutListener and dismisses the
 * dialog. The four data services come from the constructor, and the IR device manager is built
 * here.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.main.common.EndpointPwrStatusQueryHelper;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.ircode.BLAndroidIRDeviceManager;
import cn.com.broadlink.unify.libs.notification.impl.PushManager;
import cn.com.broadlink.unify.libs.notification.interfaces.Callback;
import cn.com.broadlink.unify.libs.notification.model.response.BaseResponse;

public class AccountLogoutPresenter extends IBasePresenter<IProgressDialogMvpView> {

    public BLAccountService              mIAccountService;
    public BLFamilyDataManager           mFamilyDataManager;
    public BLEndpointDataManager         mEndpointDataManger;
    public BLSceneDataManager            mSceneDataManager;
    /**
     * The constructor creates this itself rather than receiving it, so the factory never supplies
     * it.
     */
    public BLAndroidIRDeviceManager      mIrDeviceAccesser;


    public AccountLogoutPresenter(BLAccountService iAccountService,
                                  BLFamilyDataManager familyDataManager,
                                  BLEndpointDataManager endpointDataManger,
                                  BLSceneDataManager sceneDataManager) {

        mFamilyDataManager = familyDataManager;
        mEndpointDataManger = endpointDataManger;
        mIAccountService = iAccountService;
        mSceneDataManager = sceneDataManager;
        mIrDeviceAccesser = new BLAndroidIRDeviceManager();
    }

    /**
     * Local tables are cleared before the account service logs out, and the listener hears
     * finish() before the dialog is dismissed. progressDialog may be null when no view was
     * attached or the view returned none.
     */
    private void onComplete(final LogoutListener listener, BLProgressDialog progressDialog) {

        mFamilyDataManager.getFamilyDBHelper().deleteAllFamilyList();
        mEndpointDataManger.deleteAllDBEndpoints();
        mSceneDataManager.deleteAllDBScene();
        mIrDeviceAccesser.getIrDBHelper().deleteAllFamilyIrDevice();
        mIAccountService.loginOut();
        listener.finish();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void loginOut(final LogoutListener listener) {
        BLProgressDialog progressDialog = null;
        if (isViewAttached()) {
            progressDialog = getMvpView().progressDialog();
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        // 清理端通用缓存
        EndpointPwrStatusQueryHelper.getInstance().clearStatusCache();
        BLEndpointOnlineStatusHelper.getInstance().clearStatusCache();

        PushManager pushManager = PushManager.getInstance();

        if (AppFunctionConfigs.push.isEnable() && pushManager != null && pushManager.getInitHeaderMap() != null) {
            // progressDialog is reassigned above, so the anonymous callback can only capture this
            // final copy.
            final BLProgressDialog finalProgressDialog = progressDialog;
            pushManager.destroy(new Callback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    // The response only decides whether to log; the logout goes on either way.
                    if (baseResponse.succeed())
                        BLLogUtils.d("push logout success");
                    onComplete(listener, finalProgressDialog);
                }

                @Override
                public void onException(String message) {
                    // Errors and failures still finish the logout, so local data is cleared even
                    // when the push teardown does not succeed.
                    onComplete(listener, finalProgressDialog);
                }

                @Override
                public void onFail(BaseResponse baseResponse) {
                    onComplete(listener, finalProgressDialog);
                }
            });
        } else {
            onComplete(listener, progressDialog);
        }
    }

    public interface LogoutListener {
        void finish();
    }
}
