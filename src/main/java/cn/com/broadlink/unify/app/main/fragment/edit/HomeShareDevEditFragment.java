/*
 * Lists the devices shared with the current user on the home device edit screen and lets them be
 * removed, with dragging turned off. On attach it is injected, takes the host activity's presenter
 * as the room-endpoint provider and creates its own DBIRCodeHelper. Every resume reloads the list
 * from the data manager's share cache for the current user id. Removal runs from the confirmation
 * dialog to the presenter's removeDevice and then to onDeleteEndpointSuccess. That method prunes
 * the list and the provider cache, then either closes the activity when no device of any kind
 * remains, or refreshes rooms and leaves this page once it is empty.
 */
package cn.com.broadlink.unify.app.main.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomeFamilyDeviceEditActivity;
import cn.com.broadlink.unify.app.main.adapter.HomeShareDeviceListEditAdapter;
import cn.com.broadlink.unify.app.main.presenter.HomepageShareDevPresenter;
import cn.com.broadlink.unify.app.main.presenter.IRoomEndpointsModifyProvider;
import cn.com.broadlink.unify.app.main.view.IHomeEndpointListEditView;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointListInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.ircode.data.MessageIrDeviceListInfo;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeShareDevEditFragment extends BaseDeviceEditFragment implements IHomeEndpointListEditView {

    public HomepageShareDevPresenter mHomeEndpointListEditPresenter;

    public BLEndpointDataManager mBLEndpointDataManager;

    public HomeShareDeviceListEditAdapter    mHomeDeviceListEditAdapter;
    public List<BLEndpointInfo>             mEndpointList                 = new ArrayList<BLEndpointInfo>();
    public HomeFamilyDeviceEditActivity mActivity;
    public IRoomEndpointsModifyProvider     mIRoomEndpointsModifyProvider;
    /**
     * Created in onAttach and read only when a removal succeeds, to get the stored IR devices for
     * the emptiness check.
     */
    public DBIRCodeHelper                    mDBIRCodeHelper;

    /**
     * Only the remove button calls the presenter. The list and caches change later, in
     * onDeleteEndpointSuccess.
     */
    private void deleteDeviceAlert(final BLEndpointInfo endpointInfo) {
        String title = BLMultiResourceFactory.text(R.string.common_device_share_remove);
        String leftBtn = BLMultiResourceFactory.text(R.string.common_general_button_cancel);
        String rightBtn = BLMultiResourceFactory.text(R.string.common_device_shared_member_remove);
        BLAlertDialog.Builder(getContext()).setMessage(title).setCacelButton(leftBtn).setConfimButton(rightBtn, new BLAlertDialog.OnBLDialogBtnListener() {

            @Override
            public void onClick(Button btn) {
                mHomeEndpointListEditPresenter.removeDevice(endpointInfo);
            }
        }).show();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AndroidSupportInjection.inject(this);
        mActivity = (HomeFamilyDeviceEditActivity) getActivity();
        mIRoomEndpointsModifyProvider = mActivity.mHomePagePresenter;
        mDBIRCodeHelper = new DBIRCodeHelper();
    }

    /**
     * Pops the back stack first and then calls backCurFragment on the activity. It is used when
     * the shared list runs empty.
     */
    public void onBackkeyDown() {
        mActivity.getSupportFragmentManager().popBackStack();
        mActivity.backCurFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHomeEndpointListEditPresenter.attachView(this);
        mHomeDeviceListEditAdapter = new HomeShareDeviceListEditAdapter(getActivity(), mEndpointList);
        mLvDeviceList.setAdapter(mHomeDeviceListEditAdapter);
        // Shared devices cannot be reordered, unlike on the IR page, so drag-sorting is switched
        // off.
        mLvDeviceList.setDragEnabled(false);
        setListener();
    }

    private void setListener() {
        mHomeDeviceListEditAdapter.setOnEndpointDeleteListener(new HomeShareDeviceListEditAdapter.OnEndpointDeleteListener() {

            @Override
            public void onDelete(BLEndpointInfo info) {
                deleteDeviceAlert(info);
            }
        });
    }

    /**
     * Replaces the list contents with the share cache for the logged-in user id and redraws. It
     * relies on the adapter created in onViewCreated.
     */
    private void initData() {
        List<BLEndpointInfo> sharedList = mBLEndpointDataManager.getCacheShareDeviceList(BLAccountCacheHelper.userInfo().getUserId());
        mEndpointList.clear();
        mEndpointList.addAll(sharedList);
        mHomeDeviceListEditAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, with no visibility check, so the list is reloaded each time.
        initData();
    }

    @Override
    public void onDeleteEndpointSuccess(List<BLEndpointInfo> endpointInfos) {
        // removeAll drops every entry equal to one of the removed endpoints, and the provider is
        // told as well so its cached endpoints match.
        mEndpointList.removeAll(endpointInfos);
        mHomeDeviceListEditAdapter.notifyDataSetChanged();
        if (mIRoomEndpointsModifyProvider != null) {
            mIRoomEndpointsModifyProvider.removeCacheEndpoint(endpointInfos);
        }

        List<BLEndpointInfo> list = mBLEndpointDataManager.endpointCacheList();
        List<IRDeviceInfo> irDeviceInfos = mDBIRCodeHelper.getAllIrDeviceInfo();
        List<BLEndpointInfo> shareDeviceList = mBLEndpointDataManager.getCacheShareDeviceList(BLAccountCacheHelper.userInfo().getUserId());
        // IR devices count as something left only when androidIREnable is on; with it off, the
        // check looks at the endpoint cache and the shared list alone. Example: no endpoints, no
        // shared devices, two IR devices and IR disabled makes the condition true, so the activity
        // closes.
        if ((list == null || list.size() == 0) && (!AppFunctionConfigs.androidIREnable || irDeviceInfos == null || irDeviceInfos.size() == 0) && (shareDeviceList == null || shareDeviceList.size() == 0)){
            EventBus.getDefault().post(new MessageEndpointListInfo(null));
            EventBus.getDefault().post(new MessageRoomListInfo(null));
            EventBus.getDefault().post(new MessageIrDeviceListInfo(null));
            mActivity.finish();
        } else {
            // The room list is refreshed after every removal that leaves devices somewhere, and
            // the page is left once it has no shared devices.
            mActivity.refreshRoomList();
            if (mEndpointList.isEmpty()) {
                //返回上一层
                onBackkeyDown();
            }
        }
    }
}
