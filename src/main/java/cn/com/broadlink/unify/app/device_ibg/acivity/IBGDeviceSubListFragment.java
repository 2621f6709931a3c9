/*
 * Shows the sub-devices of the gateway supplied by the host activity and lets the user add one by
 * scanning a serial-number code. onAttach binds the host as the ISubDeviceCountCallback.
 * onViewCreated builds the data manager, adapter and click handlers. Every onResume reloads the
 * list from the gateway's endpoint id and reports the new count back to the host. The list object
 * is shared with the adapter and edited in place, and tapping a row opens IBGSubDeviceInfoActivity
 * for that endpoint.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_ibg.adapter.IBGSubDeviceListAdapter;
import cn.com.broadlink.unify.app.product.view.fragment.ScanSNCodeDialog;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class IBGDeviceSubListFragment extends BaseFragment {

    @BLViewInject(id = R.id.rcv_device_list)
    public RecyclerView      mRcvDeviceList;
    @BLViewInject(id = R.id.btn_add, textKey = R.string.common_add_new_device)
    public Button            mBtnAdd;
    public BLEndpointDataManager mEndpointDataManager;

    /**
     * The adapter is built with this very list, so it must be changed in place and never
     * reassigned, or the adapter would keep showing a stale copy.
     */
    public List<BLEndpointInfo> mSubEndpointInfos = new ArrayList<>();

    public IBGSubDeviceListAdapter mIBGSubDeviceListAdapter;

    /**
     * Holds the host activity, set in onAttach; refreshData reads the gateway from it and reports
     * counts to it.
     */
    public ISubDeviceCountCallback mISubDeviceCountCallback;

    public static IBGDeviceSubListFragment newInstance() {
        return new IBGDeviceSubListFragment();
    }

    private void initView() {
        // Passes mSubEndpointInfos itself, so later clear/addAll calls in refreshData are what the
        // adapter renders once notified.
        mIBGSubDeviceListAdapter = new IBGSubDeviceListAdapter(mSubEndpointInfos, new BLRoomDataManager());
        mRcvDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRcvDeviceList.setAdapter(mIBGSubDeviceListAdapter);
        mBtnAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on every resume, so edits made on the sub-device info screen show up on return.
     * gateway() must return a non-null endpoint, because its id is read at once.
     */
    private void refreshData() {
        BLEndpointInfo                 gateway                 = mISubDeviceCountCallback.gateway();
        List<BLEndpointInfo> endpointInfos = mEndpointDataManager.endpointListForGeteway(gateway.getEndpointId());
        // The list is cleared and refilled rather than swapped, keeping the reference the adapter
        // holds. The count goes to the host only after the adapter is notified, e.g. three
        // sub-devices refresh the rows and then call onGetSubDevice(3).
        mSubEndpointInfos.clear();
        mSubEndpointInfos.addAll(endpointInfos);
        mIBGSubDeviceListAdapter.notifyDataSetChanged();
        mISubDeviceCountCallback.onGetSubDevice(mSubEndpointInfos.size());
    }

    private void scanDeviceSNCode() {
        // Without camera permission the request runs first and the dialog opens only from the
        // grant callback; with permission already granted it opens straight away in the else
        // branch.
        if (!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.CAMERA"})) {
            BLAppPermissionUtils.permission("android.permission-group.CAMERA").callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The grant callback does not show the dialog itself; it posts the show to the
                    // main looper to run 50 ms later, on the main thread.
                    handler.postDelayed(() -> {
                        ScanSNCodeDialog.getInstance().showDialog(getFragmentManager());
                    }, 50);
                }

                @Override
                public void onDenied(List<String> deniedForever, List<String> denied) {
                    // On denial the user gets a notice whose confirm button opens the app's system
                    // settings page; the scan is not retried from here.
                    String cameraName = BLMultiResourceFactory.text(R.string.common_system_camera);
                    BLAlertDialog.Builder(getActivity())
                            .setTitle(BLMultiResourceFactory.text(R.string.common_notice_cannot_use, cameraName))
                            .setMessage(BLMultiResourceFactory.text(R.string.common_notice_open_permis, cameraName))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set),
                                    button -> BLAppPermissionUtils.launchAppDetailsSettings())
                            .setCancelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                            .show();
                }
            }).request();
        } else {
            ScanSNCodeDialog.getInstance().showDialog(getFragmentManager());
        }
    }

    private void setListener() {
        mBtnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                scanDeviceSNCode();
            }
        });

        // The position indexes mSubEndpointInfos directly, which lines up with the rows because
        // the adapter renders that same list.
        mIBGSubDeviceListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(), IBGSubDeviceInfoActivity.class);
                // IBGSubDeviceInfoActivity reads this endpoint back under the same "INTENT_DEVICE"
                // key in its onCreate.
                intent.putExtra("INTENT_DEVICE", mSubEndpointInfos.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ISubDeviceCountCallback, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mISubDeviceCountCallback = (ISubDeviceCountCallback)getActivity();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_ibg_sub_device_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, before the first onResume, so refreshData always finds a data manager to
        // query.
        mEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI());
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}
