/*
 * Lets the user edit the endpoints of one room, or of one device group when a group was passed in.
 * The list is reloaded on each resume. An order cached in the host activity's presenter is
 * preferred, and a fresh load from the edit presenter is used otherwise. Drag-and-drop reorders
 * the list and writes the new order back to that cache, keyed by group name or by room ID.
 * Deleting asks for confirmation and hands the device to the presenter. onDeleteEndpointSuccess
 * then trims the list and the cache, and closes the activity when no devices of any kind remain.
 */
package cn.com.broadlink.unify.app.main.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomeFamilyDeviceEditActivity;
import cn.com.broadlink.unify.app.main.adapter.HomeDeviceListEditAdapter;
import cn.com.broadlink.unify.app.main.common.CameraAppIntentTools;
import cn.com.broadlink.unify.app.main.common.PidConstants;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.main.presenter.HomeEndpointListEditPresenter;
import cn.com.broadlink.unify.app.main.presenter.IRoomEndpointsModifyProvider;
import cn.com.broadlink.unify.app.main.view.IHomeEndpointListEditView;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointListInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.ircode.data.MessageIrDeviceListInfo;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.mobeta.android.dslv.DragSortListView;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class HomeGroupDevEditFragment extends BaseDeviceEditFragment implements IHomeEndpointListEditView {

    public HomeDeviceListEditAdapter mHomeDeviceListEditAdapter;
    /**
     * Order cache taken from the activity's presenter in onAttach. While it is null, no order is
     * written and deviceList always loads from the presenter.
     */
    public IRoomEndpointsModifyProvider mIRoomEndpointsModifyProvider;
    /**
     * Backs the adapter and is always changed in place, so the adapter keeps seeing the same list.
     */
    public List<BLEndpointInfo> mEndpointList                      = new ArrayList<>();
    public DBIRCodeHelper mDBIRCodeHelper;

    @Inject
    public HomeEndpointListEditPresenter mHomeEndpointListEditPresenter;
    @Inject
    public BLEndpointDataManager mBLEndpointDataManager;

    @Inject
    public BLRoomDataManager  mBLRoomDataManager;

    public HomeFamilyDeviceEditActivity mActivity;

    /**
     * Set when the user confirms the move to the camera app; the next onResume then finishes the
     * activity.
     */
    public boolean mToCameraApp                               = false;

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHomeEndpointListEditPresenter.attachView(this);

        // The last argument is true only when the room ID equals "ID_ALL_DEVICE"; a null ID gives
        // false.
        mHomeDeviceListEditAdapter = new HomeDeviceListEditAdapter(getActivity(), mEndpointList, mBLEndpointDataManager, mBLRoomDataManager, (mRoomInfoID != null && mRoomInfoID.equals("ID_ALL_DEVICE")));
        mLvDeviceList.setAdapter(mHomeDeviceListEditAdapter);
        setListener();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Dependency injection
        AndroidSupportInjection.inject(this);
        mActivity = (HomeFamilyDeviceEditActivity) getActivity();
        // Read once at attach time; if the activity's presenter is null then, the fragment runs
        // without a cache.
        mIRoomEndpointsModifyProvider = mActivity.mHomePagePresenter;
        mDBIRCodeHelper = new DBIRCodeHelper();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mHomeEndpointListEditPresenter.detachView();
    }

    /**
     * Called both by the title bar back button and after the last member of a group has been
     * deleted.
     */
    public void onBackkeyDown() {
        mActivity.getSupportFragmentManager().popBackStack();
        mActivity.backCurFragment();
    }

    private void setListener() {
        mLvDeviceList.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // A drop onto its own position changes nothing, so nothing is written to the
                // cache.
                if (from != to) {
                    // Moves the item by removing it and inserting it at the target position. For
                    // example, in [A,B,C] a drop from 0 to 2 gives [B,C,A].
                    BLEndpointInfo item = mEndpointList.get(from);
                    mEndpointList.remove(item);
                    mEndpointList.add(to, item);
                    mHomeDeviceListEditAdapter.notifyDataSetChanged();
                    // Keeps the list view's checked positions in step with the moved row.
                    mLvDeviceList.moveCheckState(from, to);
                    if (mIRoomEndpointsModifyProvider != null) {
                        // In group mode the order is stored under the group's name, in room mode
                        // under the room ID; these are the same keys getCacheData reads.
                        if (mDeviceGroupInfo != null) {
                            mIRoomEndpointsModifyProvider.addGroupEndpointOrderList(mDeviceGroupInfo.getName(), mEndpointList);
                        }else{
                            mIRoomEndpointsModifyProvider.addEditEndpointOrderList(mRoomInfoID, mEndpointList);
                        }
                    }
                }
            }
        });

        mHomeDeviceListEditAdapter.setOnEndpointDeleteListener(new HomeDeviceListEditAdapter.OnEndpointDeleteListener() {
            @Override
            public void onDelete(final BLEndpointInfo blEndpointInfo) {
                // Camera endpoints are not deleted here; the user is offered the camera app
                // instead.
                if (PidConstants.isCamera(blEndpointInfo.getProductId())) {
                    deleteCameraAlert();
                } else {
                    deleteDeviceAlert(blEndpointInfo);
                }
            }
        });
    }

    private void deleteCameraAlert() {
        BLAlertDialog.Builder(getContext())
                .setMessage(BLMultiResourceFactory.text(R.string.common_thirdparty_app_delete_pop_up_content))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_thirdparty_app_delete_pop_up_button), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(final Button button) {
                        // The returned flag is kept so that onResume can close the activity when
                        // the user comes back.
                        mToCameraApp = CameraAppIntentTools.toCameraApp(HomeGroupDevEditFragment.this);
                    }
                }).show();
    }

    private void deleteDeviceAlert(final BLEndpointInfo deviceInfo) {
        String msg = BLMultiResourceFactory.text(R.string.common_main_sure_to_delete_device);
        // An endpoint without a gateway ID is looked up as a gateway. If any endpoints are
        // returned for its ID, the warning text changes.
        if (TextUtils.isEmpty(deviceInfo.getGatewayId())) {
            List<BLEndpointInfo> bleEndpointInfoList = mBLEndpointDataManager.endpointListForGeteway(deviceInfo.getEndpointId());
            if (!bleEndpointInfoList.isEmpty()) {
                msg = BLMultiResourceFactory.text(R.string.common_scene_delete_scene_tips);
            }
        }

        String cacelButton = BLMultiResourceFactory.text(R.string.common_general_button_cancel);
        String confimButton = BLMultiResourceFactory.text(R.string.common_main_delete);

        // Devices with type flag 2 get the group-dissolve message and button, whatever was chosen
        // above.
        if (deviceInfo.getDevicetypeFlag() == 2) {
            msg = BLMultiResourceFactory.text(R.string.common_main_group_dissolve_confirm);
            cacelButton = BLMultiResourceFactory.text(R.string.common_general_button_cancel);
            confimButton = BLMultiResourceFactory.text(R.string.common_main_group_dissolve_buttom);
        }

        BLAlertDialog.Builder(getContext())
                .setMessage(msg)
                .setCacelButton(cacelButton)
                .setConfimButton(confimButton,
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(final Button button) {
                                // Deletion is requested only when the user confirms.
                                mHomeEndpointListEditPresenter.deleteDevice(deviceInfo);
                            }
                        }).show();
    }

    /**
     * Called from onResume with the result of deviceList. It refills the list in place so the
     * adapter's reference stays valid.
     */
    private void onEndpointListSuccess(List<BLEndpointInfo> blEndpointInfoList) {
        mEndpointList.clear();
        mEndpointList.addAll(blEndpointInfoList);
        mHomeDeviceListEditAdapter.notifyDataSetChanged();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        initTitle();
        // Reloading on every resume picks up cached reorders and deletions made while this screen
        // was in the background.
        onEndpointListSuccess(deviceList());
        // Coming back from the camera app closes the whole edit activity instead of showing the
        // list again.
        if(mToCameraApp && getActivity() != null){
            getActivity().finish();
        }
    }


    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initTitle();
        }
    }

    private void initTitle() {
        // Every edit fragment shares the activity's title bar. When the activity names this
        // fragment as current, it gets a back button, the group name and no right button.
        // Otherwise the top-level edit title and right button are restored.
        if (mActivity.mCurrFragment instanceof HomeGroupDevEditFragment) {
            mActivity.setBackButtonVisible(true, new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    onBackkeyDown();
                }
            });
            if (mDeviceGroupInfo != null) {
                mActivity.setTitle(mDeviceGroupInfo.getName());
            }
            mActivity.removeRightBtn();
        } else {
            mActivity.setBackButtonVisible(false, null);
            mActivity.setTitle(R.string.common_main_button_edit);
            mActivity.addRightBtn();
        }
    }

    @Override
    public void onDeleteEndpointSuccess(final List<BLEndpointInfo> blEndpointInfoList) {
        // removeAll matches the deleted entries through BLEndpointInfo equality.
        mEndpointList.removeAll(blEndpointInfoList);
        mHomeDeviceListEditAdapter.notifyDataSetChanged();
        if (mIRoomEndpointsModifyProvider != null) {
            mIRoomEndpointsModifyProvider.removeCacheEndpoint(blEndpointInfoList);
        }

        // The activity closes only when the cached endpoints, the IR devices and the devices
        // shared with the current user are each null or empty.
        List<BLEndpointInfo> endpointList = mBLEndpointDataManager.endpointCacheList();
        List<IRDeviceInfo> irDeviceList = HomeFamilyDataModel.getInstance().getIrDeviceList();
        List<BLEndpointInfo> shareDeviceList = mBLEndpointDataManager.getCacheShareDeviceList(
                BLAccountCacheHelper.userInfo().getUserId());

        if ((endpointList == null || endpointList.isEmpty())
                && (irDeviceList == null || irDeviceList.isEmpty())
                && (shareDeviceList == null || shareDeviceList.isEmpty())) {
            // Before finishing, each of the three list events is posted with a null payload for
            // its subscribers.
            EventBus.getDefault().post(new MessageEndpointListInfo(null));
            EventBus.getDefault().post(new MessageRoomListInfo(null));
            EventBus.getDefault().post(new MessageIrDeviceListInfo(null));
            mActivity.finish();
            return;
        }

        // If devices remain, the activity refreshes its room list after the deletion.
        mActivity.refreshRoomList();

        // A group left with no members has nothing to edit, so the fragment goes back. An empty
        // room stays open.
        if (mEndpointList.isEmpty() && mDeviceGroupInfo != null) {
            onBackkeyDown();
        }
    }


    /**
     * A cached order is used whenever the cache returns non-null, even an empty list; only null
     * falls back to the presenter.
     */
    public List<BLEndpointInfo> deviceList() {
        List<BLEndpointInfo> editList = getCacheData();
        if (editList != null) {
            return editList;
        }
        if (mDeviceGroupInfo != null) {
            return mHomeEndpointListEditPresenter.initEndpointInfoList(mDeviceGroupInfo);
        } else {
            return mHomeEndpointListEditPresenter.initEndpointInfoList(mRoomInfoID);
        }
    }


    private List<BLEndpointInfo> getCacheData() {
        // Returning null here makes deviceList load from the presenter.
        if (mIRoomEndpointsModifyProvider == null) {
            return null;
        }
        if (mDeviceGroupInfo != null) {
            return mIRoomEndpointsModifyProvider.getCacheGroupEndpointOrderList(mDeviceGroupInfo.getName());
        }
        return mIRoomEndpointsModifyProvider.getCacheEditEndpointOrderList(mRoomInfoID);
    }

}
