/*
 * Lets the user reorder and delete infrared devices on the home device edit screen. On attach it
 * is injected and takes the host HomeFamilyDeviceEditActivity's presenter as the room-endpoint
 * provider, which caches the edited order. The list is refilled from that cache or from the
 * presenter whenever the fragment becomes visible. Each drag rewrites mEndpointList and pushes the
 * new order back to the provider. Deletion runs from the dialog to the presenter and then to
 * onDeleteSuccess, which also decides whether the edit screen has nothing left and must close.
 */
package cn.com.broadlink.unify.app.main.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomeFamilyDeviceEditActivity;
import cn.com.broadlink.unify.app.main.adapter.HomeIRDeviceListEditAdapter;
import cn.com.broadlink.unify.app.main.presenter.HomepageIrDevEditPresenter;
import cn.com.broadlink.unify.app.main.presenter.IRoomEndpointsModifyProvider;
import cn.com.broadlink.unify.app.main.view.IHomepageIrDevEditView;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointListInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.ircode.data.MessageIrDeviceListInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.mobeta.android.dslv.DragSortListView;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class HomeIrDevEditFragment extends BaseDeviceEditFragment implements IHomepageIrDevEditView {

    @Inject
    public HomepageIrDevEditPresenter mHomepageIrDevPresenter;

    @Inject
    public BLEndpointDataManager mBLEndpointDataManager;

    public HomeIRDeviceListEditAdapter    mHomepageDeviceListAdapter;
    /**
     * Refilled in place with clear and addAll and never reassigned, so the reference passed to the
     * adapter in onViewCreated stays the list being edited.
     */
    public List<IRDeviceInfo>            mEndpointList                = new ArrayList<IRDeviceInfo>();
    public HomeFamilyDeviceEditActivity    mActivity;
    /**
     * Taken from the host activity in onAttach. Every use checks it for null, and when it is null
     * the edited order is neither read from nor saved to a cache.
     */
    public IRoomEndpointsModifyProvider mIRoomEndpointsModifyProvider;

    /**
     * Only the confirm button starts deletion. The list itself changes later, in onDeleteSuccess,
     * not here.
     */
    private void deleteDeviceAlert(final IRDeviceInfo endpointInfo) {
        BLAlertDialog.Builder(getContext()).setMessage(BLMultiResourceFactory.text(R.string.common_main_sure_to_delete_device))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_main_delete), new BLAlertDialog.OnBLDialogBtnListener() {

                    @Override
                    public void onClick(Button btn) {
                        mHomepageIrDevPresenter.deleteDevice(endpointInfo);
                    }
                }).show();
    }

    @Override
    public BLProgressDialog progressDialog() { //配置弹框
        return BLProgressDialog.createDialog(getActivity(), BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs before any view callback, so the presenter and data manager are set by
        // the time onViewCreated attaches to them.
        AndroidSupportInjection.inject(this);
        // The cast requires the host to be HomeFamilyDeviceEditActivity; any other host throws
        // ClassCastException here.
        mActivity = (HomeFamilyDeviceEditActivity) getActivity();
        mIRoomEndpointsModifyProvider = mActivity.mHomePagePresenter;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHomepageIrDevPresenter.attachView(this);
        // The adapter is created here, so initData does nothing until this has run.
        mHomepageDeviceListAdapter = new HomeIRDeviceListEditAdapter(getActivity(), mEndpointList);
        mLvDeviceList.setAdapter(mHomepageDeviceListAdapter);
        setListener();
        mHomepageDeviceListAdapter.notifyDataSetChanged();
    }

    private void setListener() {
        mHomepageDeviceListAdapter.setOnEndpointerDeleteListener(new HomeIRDeviceListEditAdapter.OnEndpointerDeleteListener() {

            @Override
            public void onDelete(IRDeviceInfo info) {
                deleteDeviceAlert(info);
            }
        });
        mLvDeviceList.setDropListener(new DragSortListView.DropListener() {

            @Override
            public void drop(int from, int to) {
                // When from equals to, the item was dropped back in place, so nothing is changed
                // or saved. Example: with [A, B, C], a drop from 0 to 2 removes A to give [B, C],
                // then inserts it at index 2 to give [B, C, A].
                if (from != to) {
                    IRDeviceInfo item = mEndpointList.get(from);
                    mEndpointList.remove(item);
                    mEndpointList.add(to, item);
                    mHomepageDeviceListAdapter.notifyDataSetChanged();
                    // Keeps the list view's checked rows in line with the moved item.
                    mLvDeviceList.moveCheckState(from, to);

                    if (mIRoomEndpointsModifyProvider != null) {
                        // The whole current order is handed over after each move, so the
                        // provider's cache holds the latest arrangement.
                        mIRoomEndpointsModifyProvider.addEditIrDeviceOrderList(mEndpointList);
                    }
                }
            }
        });
    }

    /**
     * Prefers the provider's cached edit order, so an earlier reordering reappears when the page
     * is shown again. A null or empty cache falls back to the presenter's device list. The method
     * is skipped entirely while the adapter is still null, that is, before onViewCreated.
     */
    private void initData() {
        if (mHomepageDeviceListAdapter != null) {
            List<IRDeviceInfo> irDeviceInfoList = mIRoomEndpointsModifyProvider != null ? mIRoomEndpointsModifyProvider.getCacheEditIrDeviceOrderList() : null;
            if (irDeviceInfoList == null || irDeviceInfoList.isEmpty()) {
                irDeviceInfoList = irDeviceList();
            }
            mEndpointList.clear();
            mEndpointList.addAll(irDeviceInfoList);
            mHomepageDeviceListAdapter.setInEdit(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refills only when the base class reports the fragment as visible, so a resumed but
        // hidden page keeps its current list.
        if(mIsFragementVisibe)
            initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        // Becoming visible reloads the list; becoming hidden leaves it untouched.
        if (isVisible){
            initData();
        }
    }

    private List<IRDeviceInfo> irDeviceList(){
        return mHomepageIrDevPresenter.deviceList();
    }

    /**
     * Removes the device from this list and from the presenter's list, then checks three sources:
     * the endpoint cache, the presenter's IR devices and the devices shared with the current user.
     * If all three are null or empty, it posts three list messages carrying null on EventBus and
     * closes the activity. Otherwise it refreshes the activity's room list when this page is now
     * empty, and saves the remaining order to the provider.
     */
    @Override
    public void onDeleteSuccess(IRDeviceInfo irDeviceInfo) {
        //刷新View
        mEndpointList.remove(irDeviceInfo);
        mHomepageDeviceListAdapter.notifyDataSetChanged();
        // Removing through deviceList affects the presenter only if it hands out its own list; the
        // emptiness check below reads that same list again.
        mHomepageIrDevPresenter.deviceList().remove(irDeviceInfo);
        List<BLEndpointInfo> list = mBLEndpointDataManager.endpointCacheList();
        List<IRDeviceInfo> irDeviceInfoList = mHomepageIrDevPresenter.deviceList();
        List<BLEndpointInfo> shareDeviceList = mBLEndpointDataManager.getCacheShareDeviceList(BLAccountCacheHelper.userInfo().getUserId());
        if ((list == null || list.isEmpty()) && (irDeviceInfoList == null || irDeviceInfoList.isEmpty()) && (shareDeviceList == null || shareDeviceList.isEmpty())) {
            EventBus.getDefault().post(new MessageEndpointListInfo(null));
            EventBus.getDefault().post(new MessageRoomListInfo(null));
            EventBus.getDefault().post(new MessageIrDeviceListInfo(null));
            mActivity.finish();
        } else {
            if (mEndpointList.isEmpty()) {
                mActivity.refreshRoomList();
            }
            if (mIRoomEndpointsModifyProvider != null) {
                mIRoomEndpointsModifyProvider.addEditIrDeviceOrderList(mEndpointList);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onViewCreated.
        mHomepageIrDevPresenter.detachView();
        BLLogUtils.i("onDestroy roomId:" + mRoomInfoID);
        mHomepageDeviceListAdapter.notifyDataSetChanged();
    }
}
