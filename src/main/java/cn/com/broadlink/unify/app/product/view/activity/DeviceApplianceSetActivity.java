/*
 * Reuses the naming screen of DeviceApplianceSelectActivity but saves the name to a device instead
 * of returning it. The chosen group is wrapped in a BLDevGroupInfo holding the appliance, and it
 * is sent with the product's default groups and the "INTENT_DEVICE" endpoint to
 * DeviceInfoModifyPresenter.modifyGroup. The presenter replies through modifyInfoResult, which
 * closes the screen only on success, or through endpointNameExist, which shows the duplicate-name
 * hint.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceInfoModifyPresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceInfoModifyMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevApplianceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class DeviceApplianceSetActivity extends DeviceApplianceSelectActivity implements
        IDeviceInfoModifyMvpView {

    /**
     * Injected by DeviceApplianceSetActivity_MembersInjector during the AndroidInjection.inject
     * call made inside the superclass onCreate.
     */
    public DeviceInfoModifyPresenter mDeviceInfoModifyPresenter;
    /**
     * Stays null when the endpoint's product profile is missing or has no groups.
     */
    public List<BLProductProfileInfo.GroupInfo> mDefaultGroupList = null;
    public BLEndpointInfo                       mEndpointInfo;

    private void initData() {
        // Dereferences mEndpointInfo, so an "INTENT_DEVICE" extra is required.
        BLProductProfileInfo dbProdcutInfo = EndpointProfileTools.profileInfoByPid(mEndpointInfo.getProductId());

        if (dbProdcutInfo != null && dbProdcutInfo.getGroups() != null && !dbProdcutInfo.getGroups().isEmpty()) {
            mDefaultGroupList = dbProdcutInfo.getGroups();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs the full base setup first, including injection of both presenters, so
        // mDeviceInfoModifyPresenter is set before attachView below.
        super.onCreate(savedInstanceState);
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");

        initData();

        mDeviceInfoModifyPresenter.attachView(this);

    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mDeviceInfoModifyPresenter.detachView();
    }

    @Override
    public void saveSelectApplicance(BLProductProfileInfo.GroupInfo groupInfo,
                                     BLDevApplianceInfo applianceInfo) {

        // groupInfo is the "group" extra read by the base class.
        BLDevGroupInfo newGroup = new BLDevGroupInfo(groupInfo);

        // Only the first predefined category is copied onto the appliance; with none, its category
        // is left as it was.
        if (newGroup.getPredefinedcategory() != null && newGroup.getPredefinedcategory().size() > 0) {
            applianceInfo.setCategory(newGroup.getPredefinedcategory().get(0));
        }

        newGroup.setVDevice(applianceInfo);

        mDeviceInfoModifyPresenter.modifyGroup(mDefaultGroupList, mEndpointInfo, newGroup);
    }

    @Override
    public void modifyInfoResult(Act act, BaseResult baseResult) {
        // A null or failed result keeps the screen open so the user can retry.
        if (baseResult != null) {
            if (baseResult.isSuccess()) {
                back();
            }
        }
    }

    @Override
    public void endpointNameExist(List<BLDevGroupInfo> existEndpointInfoList) {
        // Resets the text because the base save path may have replaced it with the
        // special-character message.
        mTvErrorNameRepetitionHint.setText(BLMultiResourceFactory.text(R.string.common_device_configure_has_same_name_device));

        mTvErrorNameRepetitionHint.setVisibility(View.VISIBLE);
    }
}
