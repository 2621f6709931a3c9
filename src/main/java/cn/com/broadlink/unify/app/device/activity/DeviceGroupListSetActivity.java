/*
 * Lists the named groups of one device endpoint and lets the user open a group's settings screen
 * or pick an icon for it. An injected presenter does the work: it loads the product's groups,
 * looks endpoints up by id and saves icon changes. It reports back through
 * onLoadDeviceGroupSuccess, onModifyGroupInfoSuccess and the dialog methods. Only groups whose
 * parameter set exactly matches a group in the endpoint's product profile are shown. The endpoint
 * is read again on every resume and after each save, so the rows reflect what the presenter
 * returns.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.adapter.DeviceGroupListAdapter;
import cn.com.broadlink.unify.app.device.presenter.DeviceGroupListSetPresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceGroupListSetMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevApplianceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/device/vGroupList")
public class DeviceGroupListSetActivity extends TitleActivity implements IDeviceGroupListSetMvpView {

    /**
     * Request code that links the photo library's result to the icon change in onActivityResult.
     */
    public static final int    RQ_SET_ICON = 0x100;
    public DeviceGroupListSetPresenter  mDeviceGroupListSetPresenter;
    public DeviceGroupListAdapter             mDeviceGroupListAdapter;
    public BLDevApplianceInfo                 mDevApplianceInfo;
    /**
     * Backing list shared with the adapter by reference. It is cleared and refilled in place, so
     * the adapter sees the changes.
     */
    public List<BLProductProfileInfo.GroupInfo> mDefaultGroupList  = new ArrayList<>();
    public BLEndpointInfo                     mBLEndpointInfo;
    /**
     * Group and appliance from the last row click. They are kept so that the icon picked in the
     * photo library can be applied to that row when the result arrives.
     */
    public BLProductProfileInfo.GroupInfo       mGroupInfo;
    public BLProgressDialog                   mProgressDialog;
    public static       String                     TAG         = DeviceGroupListSetActivity.class.getSimpleName();
    @BLViewInject(id = R.id.rcv_group_list)
    public RecyclerView                         mRcvGroupList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate so the presenter exists for initData, which needs
        // it to look up the endpoint and attach the view.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_group_list_set);
        setTitle(R.string.common_general_each_switch_rename);
        setBackBlackVisible();
        initData();
        initView();
        setListener();
        // Loading starts last, once the adapter and the click listener are in place to receive the
        // result.
        mDeviceGroupListSetPresenter.loadProductGroups(mBLEndpointInfo.getProductId());
    }

    @Override
    public void onResume() {

        super.onResume();
        notifyData();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        mDeviceGroupListSetPresenter.detachView();
    }

    @Override
    public void showLoadingDialog(String message) {

        // Dismissing first lets a new message replace one that is already on screen.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    @Override
    public void dismissDialog() {

        mProgressDialog.dismiss();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        mProgressDialog = BLProgressDialog.createDialog(this);
        mRcvGroupList.setLayoutManager(new LinearLayoutManager(this));
        mDeviceGroupListAdapter = new DeviceGroupListAdapter(mDefaultGroupList);
        mRcvGroupList.setAdapter(mDeviceGroupListAdapter);
    }

    /**
     * 刷新数据
     */
    private void notifyData() {

        // Replaces the held endpoint with the presenter's copy for the same id, then redraws the
        // rows with it. Because this runs from onResume, edits made on the group settings screen
        // show on return.
        mBLEndpointInfo = mDeviceGroupListSetPresenter.endpointInfo(mBLEndpointInfo.getEndpointId());
        mDeviceGroupListAdapter.notifyDataSetChanged(mBLEndpointInfo);
    }

    /**
     * 初始化数据
     * <p>
     * 设备以对象传递，或以did传递
     */
    private void initData() {

        // A non-empty "did" extra takes priority over the parcelable endpoint when both are given.
        mBLEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        String did = getIntent().getStringExtra("did");
        if (!TextUtils.isEmpty(did)) {
            mBLEndpointInfo = mDeviceGroupListSetPresenter.endpointInfo(did);
        }

        mDeviceGroupListSetPresenter.attachView(this);
    }

    /**
     * Returns the profile group whose parameter list holds the same elements as strings, ignoring
     * order. For example, ["a","b"] matches a group with ["b","a"] but not one with ["a"] or
     * ["a","b","c"]. Returns null when the profile, its groups or strings are missing, or when
     * nothing matches.
     */
    private BLProductProfileInfo.GroupInfo queryGroupInfo(List<String> strings) {

        BLProductProfileInfo productProfileInfo = EndpointProfileTools.profileInfoByPid(mBLEndpointInfo.getProductId());
        if (productProfileInfo == null) {
            return null;
        }
        if (productProfileInfo.getGroups() == null || productProfileInfo.getGroups().isEmpty()) {
            return null;
        }
        List<BLProductProfileInfo.GroupInfo> groupInfoList = productProfileInfo.getGroups();
        if (groupInfoList == null || strings == null) {
            return null;
        }
        for (BLProductProfileInfo.GroupInfo groupInfo : groupInfoList) {
            if (groupInfo.getParams().containsAll(strings) && strings.containsAll(groupInfo.getParams())) {
                return groupInfo;
            }
        }
        return null;
    }

    private void setListener() {

        mDeviceGroupListAdapter.setViewClickListener(new DeviceGroupListAdapter.OnViewClickListener() {

            @Override
            public void onClick(int position, int viewType) {

                // Both values are stored on every click, whatever the view type, so an icon result
                // applies to the row that was tapped last.
                mGroupInfo = queryGroupInfo(mDefaultGroupList.get(position).getParams());
                mDevApplianceInfo = mDeviceGroupListAdapter.groupAppliance(position);
                // View type 1 opens group settings only when the row maps to a profile group; view
                // type 2 opens the photo library.
                if (1 == viewType && mGroupInfo != null) {
                    Intent intent = new Intent(DeviceGroupListSetActivity.this, DeviceGroupSetActivity.class);
                    intent.putExtra("did", mBLEndpointInfo.getEndpointId());
                    intent.putExtra("group", mGroupInfo);
                    intent.putExtra("INTENT_APPLIANCE", mDevApplianceInfo);
                    startActivity(intent);
                }
                if (2 == viewType) {
                    toSetDeviceIconActivity();
                }
            }
        });
    }

    private void toSetDeviceIconActivity() {

        Intent intent = new Intent(this, DevicePhotoLibraryActivity.class);
        startActivityForResult(intent, RQ_SET_ICON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the group unchanged.
        if (requestCode == RQ_SET_ICON && resultCode == RESULT_OK) {
            String iconPath = data.getStringExtra("INTENT_ICON_PATH");
            BLLogUtils.d(TAG, "icon path -> " + iconPath);
            mDeviceGroupListSetPresenter.modifyGroupIcon(mBLEndpointInfo, mGroupInfo, mDevApplianceInfo, iconPath);
        }
    }

    @Override
    public void onLoadDeviceGroupSuccess(List<BLProductProfileInfo.GroupInfo> groupInfo) {

        // A null list keeps the rows already shown. Otherwise, groups with no match in the
        // endpoint's profile are dropped.
        if (groupInfo != null) {
            mDefaultGroupList.clear();
            for (BLProductProfileInfo.GroupInfo item : groupInfo) {
                if (queryGroupInfo(item.getParams()) != null) {
                    mDefaultGroupList.add(item);
                }
            }
            mDeviceGroupListAdapter.notifyDataSetChanged(mBLEndpointInfo);
        }
    }

    @Override
    public void onModifyGroupInfoSuccess() {
        /**
         * 修改小组内容之后更新自己的显示列表
         */
        notifyData();
    }
}
