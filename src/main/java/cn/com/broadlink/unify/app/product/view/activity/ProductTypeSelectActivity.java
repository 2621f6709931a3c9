/*
 * Entry screen for adding a device, listing add methods as cards that open their routes on tap.
 * The Wi-Fi card is always present. The remote, virtual and NFC cards depend on AppFunctionConfigs
 * flags, and the NFC card also needs NFC hardware. A presenter starts a device scan on create,
 * listens for probed devices only while the screen is resumed, and is detached on destroy.
 * onActivityResult continues the chain of location and Bluetooth checks after the user returns
 * from the GPS or location permission screen.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.view.IDeviceProbeView;
import cn.com.broadlink.unify.app.product.model.data.DeviceTypeData;
import cn.com.broadlink.unify.app.product.presenter.AddProductTypeSelectPresenter;
import cn.com.broadlink.unify.app.product.view.IAddProductTypeSelectMvpView;
import cn.com.broadlink.unify.app.product.view.adapter.AddRemoteDeviceTypeListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFlavor;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeSelectActivity extends TitleActivity implements IAddProductTypeSelectMvpView, IDeviceProbeView {

    @BLViewInject(id = R.id.rv_product_type)
    public RecyclerView mRVContent;

    @BLViewInject(id = R.id.tv_add_device_tip, textKey = R.string.add_device_tip1)
    public TextView     mTvSelectAddDeviceTip;

    /**
     * The adapter is built around this list before initData fills it, and initData ends with
     * notifyDataSetChanged.
     */
    public final List<DeviceTypeData>         mTypeList = new ArrayList<>();
    public       AddRemoteDeviceTypeListAdapter mAdapter;

    public AddProductTypeSelectPresenter mAddProductTypeSelectPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependency injection runs before the layout and views are set up.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_product_type_select);
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_device_add_device));
        // Order matters: initView creates mAdapter, which both initData and addListener use.
        initView();
        initData();
        addListener();

        // The presenter is created at the end of onCreate. onResume runs after onCreate, so the
        // presenter exists by the time the listener is registered.
        mAddProductTypeSelectPresenter = new AddProductTypeSelectPresenter();
        mAddProductTypeSelectPresenter.attachView(this);
        mAddProductTypeSelectPresenter.scanDevice(this);
    }

    private void initView() {
        mAdapter = new AddRemoteDeviceTypeListAdapter(mTypeList, R.layout.item_product_type);
        mRVContent.setHasFixedSize(true);
        mRVContent.setLayoutManager(new LinearLayoutManager(this));
        mRVContent.setAdapter(mAdapter);
    }

    private void initData() {
        {
            // The Wi-Fi card is always added first, so it is always at position 0.
            DeviceTypeData wifiTypeData = new DeviceTypeData();
            wifiTypeData.setTitle(BLMultiResourceFactory.text(R.string.common_add_device_type_title_wifi));
            wifiTypeData.setDesc(BLMultiResourceFactory.text(R.string.common_add_device_type_tip_wifi));
            wifiTypeData.setPic(R.mipmap.icon_add_device_classify_wifi);
            wifiTypeData.setRoute("/product/product_category_select");
            mTypeList.add(wifiTypeData);
        }

        // The remote card appears if any one of these three flags is set.
        if (AppFunctionConfigs.deviceAdd.isIrDeviceEntrance() || AppFunctionConfigs.androidIREnable || AppFunctionConfigs.product.isWifiBoxEnable()) {
            DeviceTypeData remoteTypeData = new DeviceTypeData();
            remoteTypeData.setTitle(BLMultiResourceFactory.text(R.string.common_add_device_type_title_remote));
            remoteTypeData.setDesc(BLMultiResourceFactory.text(R.string.common_add_device_type_tip_remote));
            remoteTypeData.setPic(R.mipmap.icon_add_device_classify_remote);
            remoteTypeData.setRoute("/product/devicetype");
            mTypeList.add(remoteTypeData);
        }

        if (AppFunctionConfigs.deviceAdd.getSmartServices().isEnable()) {
            DeviceTypeData remoteTypeData = new DeviceTypeData();
            remoteTypeData.setTitle(BLMultiResourceFactory.text(R.string.common_add_device_type_title_virtual));
            remoteTypeData.setDesc(BLMultiResourceFactory.text(R.string.common_add_device_type_tip_virtual));
            remoteTypeData.setPic(R.mipmap.icon_add_device_classify_button);
            remoteTypeData.setRoute("/product/addVtDevice");
            mTypeList.add(remoteTypeData);
        }

        // 判断设备是否有NFC模块
        if (AppFunctionConfigs.deviceAdd.isNfcScan() && NfcAdapter.getDefaultAdapter(this) != null) {
            DeviceTypeData nfcTypeData = new DeviceTypeData();
            nfcTypeData.setTitle(BLMultiResourceFactory.text(R.string.common_add_device_type_title_nfc));
            nfcTypeData.setDesc(BLMultiResourceFactory.text(R.string.common_add_device_type_tip_nfc));
            nfcTypeData.setPic(R.mipmap.icon_add_device_classify_nfc);
            nfcTypeData.setRoute("/nfc/add_nfc");
            mTypeList.add(nfcTypeData);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void addListener() {
        mAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {

                // The click reads the route from the list at the tapped position, so shifted
                // positions still open the right route. Entries with an empty route are ignored.
                if (!TextUtils.isEmpty(mTypeList.get(position).getRoute())) {
                    ARouter.getInstance().build(mTypeList.get(position).getRoute()).navigation();
                }
            }
        });

        // The installation-guide button is added only when the guide is enabled in the global
        // flavor.
        if (AppFunctionConfigs.product.isInstallationGuide() && AppFlavor.isGlobal()) {
            addRightBtn(R.string.common_device_device_guide2, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    ARouter.getInstance().build("/product/device_category_list").navigation();
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAddProductTypeSelectPresenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so probe callbacks arrive only while this screen is in the
        // foreground.
        mAddProductTypeSelectPresenter.removeProbeDeviceListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAddProductTypeSelectPresenter.registerProbeDeviceListener();
    }

    @Override
    public Context getContext() {
        // The view interface uses this activity as its context.
        return this;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        BLLogUtils.i("onActivityResult requestCode：" + requestCode);
        // Back from the GPS settings screen: if location is now on, a missing location permission
        // is requested first, otherwise the Bluetooth check runs. If location is still off,
        // nothing happens.
        if (requestCode == AddProductTypeSelectPresenter.REQ_CODE_GPS) {
            if (mAddProductTypeSelectPresenter.isLocationEnable(this)) {
                if (!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
                    mAddProductTypeSelectPresenter.checkLocationPermission(this);
                } else {
                    mAddProductTypeSelectPresenter.checkBlePermission(this);
                }
            }
        } else if (requestCode == AddProductTypeSelectPresenter.REQ_CODE_LOCATION) {
            // 如果定位授权了，开启蓝牙
            if (BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
                mAddProductTypeSelectPresenter.checkBlePermission(this);
            }
        }
    }

}
