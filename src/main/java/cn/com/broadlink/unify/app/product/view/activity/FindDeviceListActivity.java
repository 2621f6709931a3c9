package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.FindDeviceListPresenter;
import cn.com.broadlink.unify.app.product.utils.ProbeDeviceContainer;
import cn.com.broadlink.unify.app.product.view.IFindDeviceListMvpView;
import cn.com.broadlink.unify.app.product.view.activity.ble.BLEDeviceConnectActivity;
import cn.com.broadlink.unify.app.product.view.activity.fastcon.FastconDeviceAddActivity;
import cn.com.broadlink.unify.app.product.view.activity.fastcon.FastconSubDeviceAddSelectGatewayActivity;
import cn.com.broadlink.unify.app.product.view.activity.roku.FindRokuDeviceActivity;
import cn.com.broadlink.unify.app.product.view.adapter.ProbeDeviceListAdpter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * List of the devices found nearby (route "/product/addlist"). The list comes in the "deviceList"
 * extra (a push or the probe tip, "type" 1 or 2) or "INTENT_ARRAY" (continue adding); without
 * either, the probe container's current list is shown. While the screen is open it follows the
 * container. The user picks one device and Next opens the add flow for its kind.
 */
public class FindDeviceListActivity extends TitleActivity implements IFindDeviceListMvpView {

    /**
     * Set by the member injector before onCreate attaches it.
     */
    @Inject
    public FindDeviceListPresenter mPresenter;

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_discover_add_devices)
    public TextView mTVTitle;

    @BLViewInject(id = R.id.rv_device_list)
    public RecyclerView mRVDeviceList;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_roomset_join_the_room)
    public Button mBtnNext;

    public final ArrayList<Parcelable> mDeviceList = new ArrayList<>();

    public ProbeDeviceListAdpter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_find_device_list);
        setBackBlackVisible();
        mPresenter.attachView(this);
        initData();
        initView();
        setListener();
        mPresenter.registerProbeDeviceListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.removeProbeDeviceListener();
        mPresenter.detachView();
    }

    private void initData() {
        ArrayList<Parcelable> list = getIntent().getParcelableArrayListExtra("deviceList");
        if (list == null) {
            list = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");
        }
        if (list == null) {
            list = ProbeDeviceContainer.instance().getAllDeviceList();
        }
        if (list != null) {
            mDeviceList.addAll(list);
        }
    }

    private void initView() {
        mAdapter = new ProbeDeviceListAdpter(mDeviceList, pid -> mPresenter.productInfo(pid));
        mRVDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mRVDeviceList.setAdapter(mAdapter);
        // A single device is chosen for the user.
        if (mDeviceList.size() == 1) {
            selectDevice(0);
        } else {
            mBtnNext.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                selectDevice(position);
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Parcelable device = selectedDevice();
                if (device == null) {
                    return;
                }
                // A Fastcon device that needs a gateway cannot be added while the family has none.
                if (device instanceof FastconEndpointInfo && mPresenter.gatewayNotExist((FastconEndpointInfo) device)) {
                    BLAlertDialog.Builder(FindDeviceListActivity.this)
                            .setMessage(BLMultiResourceFactory.text(R.string.common_add_device_scan_device_no_gateway_content))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know), null)
                            .show();
                    return;
                }
                mPresenter.toAddDevice(device);
            }
        });
    }

    private void selectDevice(int position) {
        mAdapter.setSelectPostion(position);
        mAdapter.notifyDataSetChanged();
        mBtnNext.setVisibility(View.VISIBLE);
        mPresenter.setNextButtonText(mDeviceList.get(position), false);
    }

    /**
     * The chosen entry, or null when nothing is chosen (or the list shrank under the choice).
     */
    private Parcelable selectedDevice() {
        int position = mAdapter.getSelectPostion();
        return position >= 0 && position < mDeviceList.size() ? mDeviceList.get(position) : null;
    }

    @Override
    public void notifyProductDataChanged(ArrayList<Parcelable> list) {
        runOnUiThread(() -> {
            Parcelable selected = selectedDevice();
            mDeviceList.clear();
            mDeviceList.addAll(list);
            // Each round hands new objects: the choice follows its device by what names it, and a
            // device that went away leaves nothing chosen.
            int position = -1;
            for (int i = 0; selected != null && position < 0 && i < mDeviceList.size(); i++) {
                Parcelable device = mDeviceList.get(i);
                if (device.getClass() == selected.getClass() && TextUtils.equals(nameOf(device), nameOf(selected))) {
                    position = i;
                }
            }
            mAdapter.setSelectPostion(position);
            mAdapter.notifyDataSetChanged();
            mBtnNext.setVisibility(position >= 0 ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * What names a found device from one discovery round to the next: its did, the access point's
     * BSSID, the IR device's id or the BLE device's address.
     */
    private static String nameOf(Parcelable device) {
        if (device instanceof BLDNADevice) {
            return ((BLDNADevice) device).getDid();
        } else if (device instanceof FastconEndpointInfo) {
            return ((FastconEndpointInfo) device).getDid();
        } else if (device instanceof ScanResult) {
            return ((ScanResult) device).BSSID;
        } else if (device instanceof IRDeviceInfo) {
            return ((IRDeviceInfo) device).getId();
        } else if (device instanceof BLEDeviceInfo) {
            return ((BLEDeviceInfo) device).getAddress();
        }
        return null;
    }

    @Override
    public void setNextButtonText(String text) {
        mBtnNext.setText(text);
    }

    @Override
    public void toAPConnectActivity(ScanResult scanResult) {
        // The phone joins the device's own access point from the device AP list.
        ArrayList<ScanResult> apList = new ArrayList<>();
        apList.add(scanResult);
        Intent intent = new Intent(this, ProductDeviceApListActivity.class);
        intent.putParcelableArrayListExtra("INTENT_VALUE", apList);
        startActivity(intent);
    }

    @Override
    public void toAddSubDeviceActivity(BLDNADevice device, BLProductInfo productInfo) {
        toChooseRoom(device, productInfo);
    }

    @Override
    public void toAddFastconSubDeviceActivity(BLDNADevice device, BLProductInfo productInfo, List<BLEndpointInfo> gatewayList) {
        Intent intent = new Intent(this, FastconSubDeviceAddSelectGatewayActivity.class);
        intent.putExtra("INTENT_DEVICE", device);
        intent.putExtra("mProductInfo", productInfo);
        intent.putParcelableArrayListExtra("INTENT_ARRAY", new ArrayList<>(gatewayList));
        startActivity(intent);
    }

    @Override
    public void toAddFastconDeviceActivity(BLDNADevice device, BLProductInfo productInfo) {
        Intent intent = new Intent(this, FastconDeviceAddActivity.class);
        intent.putExtra("INTENT_DEVICE", device);
        intent.putExtra("mProductInfo", productInfo);
        // Added by itself through the gateway that found it (the device's pDid), not as a sub-device.
        intent.putExtra("INTENT_CONFIG_TYPE", FindDeviceAddActivity.CONFIG_FASTCON);
        startActivity(intent);
    }

    @Override
    public void toAddWiFiDeviceActivity(BLDNADevice device, BLProductInfo productInfo) {
        toChooseRoom(device, productInfo);
    }

    /**
     * A device already on the network (or already under its gateway) only needs a room and a name.
     */
    private void toChooseRoom(BLDNADevice device, BLProductInfo productInfo) {
        Intent intent = new Intent(this, FindDeviceChooseRoomActivity.class);
        intent.putExtra("INTENT_DEVICE", device);
        intent.putExtra("mProductInfo", productInfo);
        startActivity(intent);
    }

    @Override
    public void toIRDeviceActivity(IRDeviceInfo deviceInfo) {
        // Devices found on the LAN by the third-party discovery are added from the Roku screen.
        startActivity(new Intent(this, FindRokuDeviceActivity.class));
    }

    @Override
    public void toBLEDeviceActivity(BLEDeviceInfo deviceInfo) {
        Intent intent = new Intent(this, BLEDeviceConnectActivity.class);
        intent.putExtra("INTENT_DEVICE", deviceInfo);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }
}
