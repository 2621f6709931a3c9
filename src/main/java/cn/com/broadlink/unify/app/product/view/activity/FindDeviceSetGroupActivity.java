/*
 * Adds a newly found device with per-group naming: the screen reads the device, room, family,
 * product and default group list from the launching intent and builds one virtual group device per
 * default group. It serializes these into a JSON text held in mCurVroup. Tapping a group row opens
 * DeviceGroupSetActivity with that text, and an OK result replaces it and refreshes the list. Next
 * saves with the current text and Skip saves with null, both through the presenter after a
 * duplicate-name check. On success, addSuccess posts list-refresh events and opens the finish or
 * sub-device hint screen, while Cancel and Back ask before going home.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.activity.DeviceGroupSetActivity;
import cn.com.broadlink.unify.app.product.presenter.FindDeviceSetNamePresenter;
import cn.com.broadlink.unify.app.product.view.IFindDeviceSetNameView;
import cn.com.broadlink.unify.app.product.view.adapter.FindDeviceSetGroupAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointUIResSyncService;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevApplianceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointListInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;

import dagger.android.AndroidInjection;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.launcher.ARouter;

public class FindDeviceSetGroupActivity extends TitleActivity implements IFindDeviceSetNameView {


    /**
     * Matches the result of DeviceGroupSetActivity in onActivityResult.
     */
    public static final int                                 REQUST_CODE_SET_GROUP = 1001;
    @BLViewInject(id = R.id.rv_group)
    public RecyclerView mRvGroup;
    public FindDeviceSetNamePresenter                       mPresenter;
    public BLRoomInfo                                       mRoomInfo;
    public String                                           mDevName;
    public BLProductInfo                                    mProductInfo;
    public BLDNADevice                                      mDeviceInfo;
    public BLFamilyInfo                                     mFamilyInfo;
    public String                                           mCategoryId;
    public ArrayList<BLProductProfileInfo.GroupInfo>        mDefaultGroupInfos;
    public FindDeviceSetGroupAdapter mFindDeviceSetGroupAdapter;
    /**
     * JSON text of the form {"vGroups":[...]} built in initGroupData, replaced by every OK result
     * from the group screen, and passed both to that screen and to addDevice.
     */
    public String                                           mCurVroup;
    /**
     * One entry per default group, in the same order; the adapter receives this same list
     * instance.
     */
    public List<BLDevGroupInfo>                             mSetGroupList;
    /**
     * When non-null, the cancel dialog switches to the group-leave texts.
     */
    public ArrayList<BLGroupItemInfo>                       mGroupItemInfos;
    public BLProgressDialog                                 mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_find_device_set_group);
        mPresenter.attachView(this);
        // initData must precede initView, which builds the adapter from mDefaultGroupInfos and
        // mSetGroupList; setListener comes last because it registers on that adapter.
        initData();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initData() {
        mDefaultGroupInfos = getIntent().getParcelableArrayListExtra("INTENT_GROUP_LIST");
        mRoomInfo = (BLRoomInfo) getIntent().getParcelableExtra("INTENT_ROOM");
        mDevName = getIntent().getStringExtra("INTENT_DEV_NAME");
        mProductInfo = getIntent().getParcelableExtra("mProductInfo");
        mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        mCategoryId = getIntent().getStringExtra("INTENT_CATEGORYID");
        mGroupItemInfos = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");
        // Runs after the extras are read, since it needs both mDefaultGroupInfos and mProductInfo.
        initGroupData();
    }

    private void initGroupData() {
        mSetGroupList = new ArrayList<>();
        // For each default group this builds a virtual device named after the group. Its category
        // is the first predefined category of the matching profile group, when that group has any.
        // A group with no profile match passes null into BLDevGroupInfo.
        for (BLProductProfileInfo.GroupInfo groupInfo : mDefaultGroupInfos) {
            BLDevApplianceInfo bLDevApplianceInfo = new BLDevApplianceInfo();
            bLDevApplianceInfo.setName(groupInfo.getName());
            BLProductProfileInfo.GroupInfo info = queryGroupInfo(groupInfo.getParams());
            BLDevGroupInfo bLDevGroupInfo = new BLDevGroupInfo(info);
            if (bLDevGroupInfo.getPredefinedcategory() != null && bLDevGroupInfo.getPredefinedcategory().size() > 0) {
                bLDevApplianceInfo.setCategory(bLDevGroupInfo.getPredefinedcategory().get(0));
            }
            bLDevGroupInfo.setVDevice(bLDevApplianceInfo);
            mSetGroupList.add(bLDevGroupInfo);
        }

        // Serializes the list with fastjson and wraps the array in an org.json object. On
        // JSONException mCurVroup stays null, so Next then saves like Skip, with no name check.
        try {
            JSONObject jo = new JSONObject();
            JSONArray array = new JSONArray(JSON.toJSONString(mSetGroupList));
            jo.put("vGroups", array);
            mCurVroup = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        setSwipeBackEnable(false);
        mFindDeviceSetGroupAdapter = new FindDeviceSetGroupAdapter(mDefaultGroupInfos, mProductInfo, mSetGroupList);
        mRvGroup.setLayoutManager(new LinearLayoutManager(this));
        mRvGroup.setAdapter(mFindDeviceSetGroupAdapter);
    }

    /**
     * Asks the presenter, once per group, whether that group's virtual device name clashes in the
     * current room. It stops at the first clash, and an empty list gives false.
     */
    private boolean isGroupExitName(final String vGroup) {
        for (BLDevGroupInfo groupInfo : mSetGroupList) {

            if (mPresenter.isGroupExitName(mRoomInfo.getRoomid(), groupInfo.getVDevice().getName(), mDevName, vGroup, groupInfo.getParams())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the product profile on each call and returns the first profile group whose params
     * match as a set, regardless of order. For example, ["a","b"] matches ["b","a"] but not ["a"].
     * It returns null when parsing yields null, when the profile has no groups, or when group is
     * null.
     */
    private BLProductProfileInfo.GroupInfo queryGroupInfo(List<String> group) {
        BLProductProfileInfo profileInfo = JSON.parseObject(mProductInfo.getProfile(), BLProductProfileInfo.class);
        if (profileInfo != null && profileInfo.getGroups() != null && !profileInfo.getGroups().isEmpty()) {
            List<BLProductProfileInfo.GroupInfo> grouplist = profileInfo.getGroups();
            if (grouplist != null && group != null) {

                for (BLProductProfileInfo.GroupInfo groupInfo : grouplist) {

                    if (groupInfo.getParams().containsAll(group) && group.containsAll(groupInfo.getParams())) {
                        return groupInfo;
                    }
                }
            }
        }
        return null;
    }

    private void saveDevice(String vGroup) {
        // A null or empty vGroup skips the duplicate check. A clash shows a toast and saves
        // nothing.
        if (!TextUtils.isEmpty(vGroup) && isGroupExitName(vGroup)) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_device_configure_has_same_name_device));
        } else {
            mPresenter.addDevice(mDevName, mDeviceInfo, mFamilyInfo, mRoomInfo, mProductInfo, mGroupItemInfos, mCategoryId, vGroup);
        }
    }

    private void setListener() {
        // Left title button leads to the leave-setup confirmation.
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();
            }
        });

        // Right title button asks before saving without group data.
        addRightBtn(BLMultiResourceFactory.text(R.string.common_add_device_group_rename_skip_button), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showSkipDialog();
            }
        });
        mFindDeviceSetGroupAdapter.setOnItemClickListener(new FindDeviceSetGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // The adapter's first and last rows are not group rows, and row p maps to default
                // group p - 1; for example, row 2 opens mDefaultGroupInfos index 1.
                if (position > 0 && position != mFindDeviceSetGroupAdapter.getItemCount() - 1) {
                    BLProductProfileInfo.GroupInfo groupInfo = queryGroupInfo(mDefaultGroupInfos.get(position - 1).getParams());
                    // The editor opens only when the product profile has a group with the same
                    // params.
                    if (groupInfo != null) {
                        Intent intent = new Intent(FindDeviceSetGroupActivity.this, DeviceGroupSetActivity.class);
                        intent.putExtra("group", groupInfo);
                        intent.putExtra("INTENT_APPLIANCE", mFindDeviceSetGroupAdapter.groupAppliance(position - 1));
                        intent.putExtra("INTENT_GROUP_I18N", mDefaultGroupInfos.get(position - 1));
                        intent.putExtra("INTENT_ROOM_ID", mRoomInfo.getRoomid());
                        intent.putExtra("INTENT_DEV_NAME", mDevName);
                        // Sends the current JSON so the editor works on the latest state instead
                        // of the initial one.
                        intent.putExtra("INTENT_VGROUP", mCurVroup);
                        startActivityForResult(intent, REQUST_CODE_SET_GROUP);
                    }
                }
            }

            @Override
            public void onBtnNextClickListener() {
                saveDevice(mCurVroup);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and mCurVroup keeps its previous value.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case REQUST_CODE_SET_GROUP:
                    // The returned text replaces the whole JSON, and the adapter redraws from it.
                    mCurVroup = data.getStringExtra("INTENT_VGROUP");

                    mFindDeviceSetGroupAdapter.notifyDataSetChanged(mCurVroup);
                    break;
                default:
                    break;
            }
        }
    }

    private void showCancelDialog() {
        String notice = BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice);
        String setupYes = BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup);
        String setupNo = BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup);
        // Group items passed in by the caller mean a group flow, so the leave texts change.
        if (mGroupItemInfos != null) {
            notice = BLMultiResourceFactory.text(R.string.common_main_group_leave_confirm);
            setupYes = BLMultiResourceFactory.text(R.string.common_main_group_leave_continue);
            setupNo = BLMultiResourceFactory.text(R.string.common_main_group_leave_cancel);
        }
        // The cancel-side button keeps the user on this screen. The confirm-side button closes the
        // keyboard and navigates home.
        BLAlertDialog.Builder(this).setMessage(notice)
                     .setCacelButton(setupYes)
                     .setConfimButton(setupNo, new BLAlertDialog.OnBLDialogBtnListener() {
                         @Override
                         public void onClick(Button btn) {
                             closeInputMethod();
                             toHomePageActivity();
                         }
                     })
                     .show();
    }

    private void showSkipDialog() {
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_add_device_group_rename_skip_pop_up_content))
                     .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                     .setConfimButton(BLMultiResourceFactory.text(R.string.common_confirm_button), new BLAlertDialog.OnBLDialogBtnListener() {
                         @Override
                         public void onClick(Button btn) {
                             // Null means no group JSON is sent and no duplicate-name check runs.
                             saveDevice(null);
                         }
                     })
                     .show();
    }

    private void toHomePageActivity() {
        // Navigates by route path, so the target screen is resolved by ARouter.
        ARouter.getInstance().build("/common/home").navigation();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it shows the same confirmation as Cancel.
        showCancelDialog();
    }

    @Override
    public void addSuccess(BLEndpointInfo endpointInfo) {

        // Null-payload events tell endpoint and room list subscribers to refresh.
        EventBus.getDefault().post(new MessageEndpointListInfo(null));
        EventBus.getDefault().post(new MessageRoomListInfo(null));
        // Resource version check for the new endpoint's product runs only when the app config flag
        // is on.
        if(AppFunctionConfigs.autoUpdateRes) {
            new BLEndpointUIResSyncService().checkEndpointResVersion(endpointInfo.getProductId());
        }
        Intent intent = new Intent();
        intent.putExtra("INTENT_ENDPOINT", endpointInfo);
        // An endpoint without a gateway id goes to the finish screen; one with a gateway id goes
        // to the sub-device hint. This activity is not finished here.
        if (TextUtils.isEmpty(endpointInfo.getGatewayId())) {
            intent.setClass(FindDeviceSetGroupActivity.this, AddDeviceFinishActivity.class);
        } else {
            intent.setClass(FindDeviceSetGroupActivity.this, SubDeviceHintActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void endpointNameExist() {

    }

    @Override
    public void modifyInfoResult(BaseResult result) {

    }

    @Override
    public BLProgressDialog progressDialog() {
        // Created lazily on first request and reused afterwards.
        if (mDialog == null) {
            mDialog = BLProgressDialog.createDialog(this);
        }
        return mDialog;
    }

    @Override
    public void updateRoomInfo(BLRoomInfo mRoomInfo) {
        // Replaces the room used by later duplicate checks, group-screen extras and addDevice.
        this.mRoomInfo = mRoomInfo;
    }

}
