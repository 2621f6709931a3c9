/*
 * Lets the user name the appliance bound to one group of a device, and saves that name in one of
 * two ways. If a "did" extra is present, it resolves the endpoint, refines the group from the
 * product profile and sends the change through DeviceInfoModifyPresenter. It then closes when
 * modifyInfoResult reports success. Without an endpoint, it works on the room id, device name and
 * group string from the intent, checks the name through the presenter, and returns the repacked
 * group string to the caller as the activity result. onCreate must inject before initData, and
 * must call setListener before refreshApplianceNameView, which reads the save button that
 * setListener creates.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceGroupListSetPresenter;
import cn.com.broadlink.unify.app.device.presenter.DeviceInfoModifyPresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceGroupListSetMvpView;
import cn.com.broadlink.unify.app.device.view.IDeviceInfoModifyMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevApplianceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointGroupTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.facade.annotation.Route;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

@Route(path = "/device/vGroupSet")
public class DeviceGroupSetActivity extends TitleActivity implements IDeviceInfoModifyMvpView, IDeviceGroupListSetMvpView {

    public BLInputTextView                                mNameView;
    public TextView                                       mTvErrorNameRepetitionHint;
    public Button                                         mDoneBtn;
    /**
     * The group being edited. It starts as the "group" extra and is replaced by the profile's
     * matching entry when one is found.
     */
    public BLProductProfileInfo.GroupInfo                 mCurtSetGroupInfo;
    public BLDevApplianceInfo                             mSelectApplianceInfo;
    /**
     * Stays null unless the endpoint's product profile has a non-empty group list. It is passed as
     * is to modifyGroup.
     */
    public List<BLProductProfileInfo.GroupInfo>           mDefaultGroupList = null;
    public BLEndpointInfo                                 mEndpointInfo;
    /**
     * This and the next two fields are filled only when there is no endpoint, and are read only on
     * the intent-result save path.
     */
    public String                                         mRoomId;
    public String                                         mDevName;
    /**
     * Group data as a string, taken from and returned under the same "INTENT_VGROUP" key.
     */
    public String                                         mCurDeVgroup;

    @Inject
    public DeviceInfoModifyPresenter mDeviceInfoModifyPresenter;
    @Inject
    public DeviceGroupListSetPresenter mDeviceGroupListSetPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to come before initData, because initData already calls
        // mDeviceInfoModifyPresenter.endpointInfo.
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_dev_group_name_set);
        setBackBlackVisible();

        findView();
        initData();

        mDeviceInfoModifyPresenter.attachView(this);
        mDeviceGroupListSetPresenter.attachView(this);
        // initView may start loadProductGroups, so both presenters are attached first to receive
        // onLoadDeviceGroupSuccess.
        initView();
        setListener();
        // This runs after setListener because mDoneBtn is only assigned by addRightBtn there.
        refreshApplianceNameView();
    }

    private void findView() {
        mNameView = findViewById(R.id.name_view);
        mTvErrorNameRepetitionHint = findViewById(R.id.tv_duplicate_name_hint);
    }

    private void initData() {
        // An empty or missing "did" leaves mEndpointInfo null, which selects the intent-based path
        // in every later step.
        String did = getIntent().getStringExtra("did");
        if (!TextUtils.isEmpty(did)) {
            mEndpointInfo = mDeviceInfoModifyPresenter.endpointInfo(did);
        }
        mCurtSetGroupInfo = getIntent().getParcelableExtra("group");
        mSelectApplianceInfo = getIntent().getParcelableExtra("INTENT_APPLIANCE");

        if (mEndpointInfo != null) {
            BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByPid(mEndpointInfo.getProductId());
            if (profileInfo != null && profileInfo.getGroups() != null) {
                // Looks up the profile group whose params match the passed-in group, so title and
                // categories come from the product definition where one exists.
                BLProductProfileInfo.GroupInfo groupInfo = EndpointProfileTools.queryGroupInfo(profileInfo.getGroups(), mCurtSetGroupInfo.getParams());
                if (groupInfo != null) {
                    mCurtSetGroupInfo = groupInfo;
                }
            }
            if (profileInfo != null && profileInfo.getGroups() != null && !profileInfo.getGroups().isEmpty()) {
                mDefaultGroupList = profileInfo.getGroups();
            }

            // When the caller passed no appliance, the name already stored on the endpoint for
            // this group is used to prefill the input.
            if (mSelectApplianceInfo == null) {
                BLDevGroupInfo groupInfo = EndpointGroupTools.queryGroupInfo(EndpointGroupTools.parseGroupInfoList(mEndpointInfo.getVGroup()), mCurtSetGroupInfo.getParams());
                if (groupInfo != null) {
                    mSelectApplianceInfo = groupInfo.getVDevice();
                }
            }
        } else {
            // no endpoint: room, device name and group data come from the intent
            mRoomId = getIntent().getStringExtra("INTENT_ROOM_ID");
            mDevName = getIntent().getStringExtra("INTENT_DEV_NAME");
            mCurDeVgroup = getIntent().getStringExtra("INTENT_VGROUP");
        }
    }

    private void initView() {
        // Prefills the name; refreshApplianceNameView sets it again later and also moves the
        // cursor.
        if (mSelectApplianceInfo != null) {
            mNameView.setText(mSelectApplianceInfo.getName());
        }
        mNameView.setHint(BLMultiResourceFactory.text(R.string.common_device_configure_appliance_name));
        mTvErrorNameRepetitionHint.setText(BLMultiResourceFactory.text(R.string.common_device_configure_has_same_name_device));
        // The title comes from the "INTENT_GROUP_I18N" extra; onLoadDeviceGroupSuccess may later
        // replace it with the loaded profile's group name.
        BLProductProfileInfo.GroupInfo currtInfo = getIntent().getParcelableExtra("INTENT_GROUP_I18N");
        if (currtInfo != null) {
            setTitle(currtInfo.getName());
        }

        if (mEndpointInfo != null) {
            mDeviceGroupListSetPresenter.loadProductGroups(mEndpointInfo.getProductId());
        }
    }

    private void refreshApplianceNameView() {
        if (mSelectApplianceInfo != null) {
            mNameView.setText(mSelectApplianceInfo.getName());
            // Places the cursor after the last character so the user can type straight on.
            mNameView.getEditText().setSelection(mNameView.getText().length());
        }
        // Save starts enabled only if an appliance exists and its name is non-empty. A new group
        // with no appliance therefore starts disabled until the input listener enables it.
        mDoneBtn.setEnabled(mSelectApplianceInfo != null && !TextUtils.isEmpty(mNameView.getText()));
        mDoneBtn.setTextColor(getResources().getColor(mDoneBtn.isEnabled() ? R.color.theme_normal : R.color.text_disable));
    }

    private void setListener() {
        mNameView.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean isInputOk) {
                // Any edit clears an earlier duplicate-name or bad-character hint. From here on,
                // the input's own check decides whether saving is enabled.
                mTvErrorNameRepetitionHint.setVisibility(View.GONE);
                mDoneBtn.setEnabled(isInputOk);
                mDoneBtn.setTextColor(getResources().getColor(isInputOk ? R.color.theme_normal : R.color.text_disable));
            }
        });

        mDoneBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Nothing happens for an empty name. For "  ", the text is non-empty but trims to empty,
        // so the special-characters hint is shown instead of saving. For "Lamp", the name is
        // stored and saved.
        String vSceneName = mNameView.getEditText().getText().toString();
        if (mSelectApplianceInfo == null){
            // If no appliance was found, a new one is created here so saveSelectApplicance always
            // receives a non-null appliance.
            mSelectApplianceInfo = new BLDevApplianceInfo();
            mSelectApplianceInfo.setName(vSceneName);
        }
        if (!TextUtils.isEmpty(vSceneName)) {
            if (BLRegexUtils.isEmoji(vSceneName) || TextUtils.isEmpty(vSceneName.trim())) {
                mTvErrorNameRepetitionHint.setVisibility(View.VISIBLE);
                mTvErrorNameRepetitionHint.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
            }else {
                mSelectApplianceInfo.setName(mNameView.getText());
                saveSelectApplicance(mCurtSetGroupInfo, mSelectApplianceInfo);
            }
        }
    }


    private void saveSelectApplicance(BLProductProfileInfo.GroupInfo currtInfo, BLDevApplianceInfo applianceInfo) {
        // Wraps the group definition and attaches the named appliance. If the group has predefined
        // categories, the appliance takes the first one.
        BLDevGroupInfo groupInfo = new BLDevGroupInfo(currtInfo);
        if (null != groupInfo.getPredefinedcategory() && groupInfo.getPredefinedcategory().size() > 0) {
            applianceInfo.setCategory(groupInfo.getPredefinedcategory().get(0));
        }
        groupInfo.setVDevice(applianceInfo);

        if (mEndpointInfo != null) {
            // Endpoint path: the presenter performs the change, and the screen closes in
            // modifyInfoResult only when the result succeeds.
            mDeviceInfoModifyPresenter.modifyGroup(mDefaultGroupList, mEndpointInfo, groupInfo);
        } else {
            // A true result stops the save and keeps the screen open, so the caller gets no
            // result.
            if (mDeviceInfoModifyPresenter.addGroupExitName(mRoomId, groupInfo.getVDevice().getName(), mDevName, mCurDeVgroup, groupInfo.getParams())) {
                return;
            }
            // Merges this group into the serialized group string received from the caller and
            // returns it under the same extra key.
            String groupStr = EndpointGroupTools.rePackageVGroup(mCurDeVgroup, groupInfo);
            Intent intent = new Intent();
            intent.putExtra("INTENT_VGROUP", groupStr);
            setResult(RESULT_OK, intent);
            back();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Opens the soft keyboard on the name field each time the window regains focus.
            BLKeyboardUtils.showSoftInput(mNameView.getEditText());
        }
    }


    @Override
    public void modifyInfoResult(Act act, BaseResult data) {
        // Null or unsuccessful results leave the screen open so the user can retry.
        if (data != null && data.isSuccess()) {
            back();
        }
    }

    @Override
    public void endpointNameExist(List<BLDevGroupInfo> duplicateDeviceName) {
        mTvErrorNameRepetitionHint.setText(BLMultiResourceFactory.text(R.string.common_device_configure_has_same_name_device));
        mTvErrorNameRepetitionHint.setVisibility(View.VISIBLE);
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void onModifyGroupInfoSuccess() {

    }

    @Override
    public void onLoadDeviceGroupSuccess(List<BLProductProfileInfo.GroupInfo> groups) {
        // Resolves the display name of the current group from the loaded list by its params.
        BLProductProfileInfo.GroupInfo groupInfo = mDeviceGroupListSetPresenter.queryGroupShowInfo(groups, mCurtSetGroupInfo.getParams());
        setTitle(groupInfo.getName());
    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDeviceInfoModifyPresenter.detachView();
        mDeviceGroupListSetPresenter.detachView();
    }
}
