/*
 * Presenter for a screen that lists discovered devices. It turns periodic automatic discovery and
 * BLE scanning on when a view attaches and puts discovery to sleep when the view detaches. It
 * sends a tapped item to the matching add-device screen by its runtime type: BLDNADevice,
 * FastconEndpointInfo, ScanResult, IRDeviceInfo or BLEDeviceInfo. It also labels the next button.
 * Gateways are found by scanning the cached endpoints for top-level entries whose profile is a
 * gateway that contains protocol "16". A probe listener pushes the whole device list to the view
 * each time the container reports a change.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.net.wifi.ScanResult;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.utils.DeviceDiscoveryService;
import cn.com.broadlink.unify.app.product.utils.DiscoverTypeEnableSet;
import cn.com.broadlink.unify.app.product.utils.IDiscoverDevice;
import cn.com.broadlink.unify.app.product.utils.ProbeDeviceContainer;
import cn.com.broadlink.unify.app.product.view.IFindDeviceListMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.IEndpointOnlineStatusModel;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.BLProductProfileParser;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProtocolTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FindDeviceListPresenter extends IBasePresenter<IFindDeviceListMvpView> {
    /**
     * Source of the cached endpoint list used for gateway lookup and online-status registration.
     */
    public BLEndpointDataManager      mEndpointManager;

    //产品信息缓存提供者
    public ProductDataCacheProvider   mProductDataCacheProvider = ProductDataCacheProvider.getInstance();

    public BLFamilyDataManager        mFamilyDataManager;

    /**
     * Injected constructor, also called by FindDeviceListPresenter_Factory.
     */
    @Inject
    public FindDeviceListPresenter(BLEndpointDataManager endpointDataManager,
                                   BLFamilyDataManager familyDataManager) {
        mEndpointManager = endpointDataManager;
        mFamilyDataManager = familyDataManager;
    }

    @Override
    public void attachView(IFindDeviceListMvpView mvpView) {
        super.attachView(mvpView);
        // Starts periodic automatic discovery and sets the BLE scan flag; detachView resets both,
        // so the two calls must stay paired.
        DeviceDiscoveryService.getInstance().setDiscoveryPeriod(DeviceDiscoveryService.DiscoveryPeriod.PERIOD, IDiscoverDevice.DiscoveryType.AUTO);
        DiscoverTypeEnableSet.needScanBLEDevice = true;
    }

    /**
     * Does nothing when no view is attached, and silently ignores any type not matched below.
     */
    public void toAddDevice(Parcelable productDevice) {
        if ( !isViewAttached()) {
            return;
        }

        if (productDevice instanceof BLDNADevice) {
            BLDNADevice device = (BLDNADevice) productDevice;
            BLProductInfo productInfo = productInfo(device.getPid());
            // An empty parent did means a directly connected Wi-Fi device; a non-empty one means a
            // sub-device.
            if ( TextUtils.isEmpty(device.getpDid())) {
                getMvpView().toAddWiFiDeviceActivity(device, productInfo);
            } else {
                getMvpView().toAddSubDeviceActivity(device, productInfo);
            }
        }else if (productDevice instanceof FastconEndpointInfo) {
            FastconEndpointInfo device = (FastconEndpointInfo) productDevice;
            BLProductInfo productDetail = productInfo(device.getPid());
            // Builds a BLDNADevice from the Fastcon info so the add screens get one device type,
            // with the name taken from the cached product info.
            BLDNADevice dnaDevice = new BLDNADevice();
            dnaDevice.setpDid(device.getpDid());
            dnaDevice.setName(productDetail.getName());
            dnaDevice.setDid(device.getDid());
            // Takes characters 20 to 31 (12 characters) of the did for macFormat; a did shorter
            // than 32 characters throws StringIndexOutOfBoundsException.
            dnaDevice.setMac(EndpointUtils.macFormat(device.getDid().substring(20, 32)));
            dnaDevice.setPid(device.getPid());
            dnaDevice.setType((int) EndpointUtils.pid2type(device.getPid()));

            BLProductProfileInfo productProfileInfo = BLProductProfileParser.parseObject(productDetail.getProfile());

            List<BLEndpointInfo> gatewayList = getGatewayList();
            // Chooses the sub-device flow when the profile has issubdev 1, or when the config flag
            // is on and fccap is not exactly 1, and in both cases only if a gateway is cached. For
            // example, issubdev 0, flag on, fccap 3 gives the sub-device flow when a gateway
            // exists, but the direct flow when the gateway list is empty.
            if ((productProfileInfo.getIssubdev() == 1 || (AppFunctionConfigs.deviceAdd.isFastconAddSubDevice() && productProfileInfo.getFccap() != 1)) && !gatewayList.isEmpty()) {
                getMvpView().toAddFastconSubDeviceActivity(dnaDevice, productDetail, gatewayList);
            } else {
                getMvpView().toAddFastconDeviceActivity(dnaDevice, productDetail);
            }
        }else if (productDevice instanceof ScanResult) {
            ScanResult scanResult = (ScanResult) productDevice;
            getMvpView().toAPConnectActivity(scanResult);
        }else if (productDevice instanceof IRDeviceInfo) {
            IRDeviceInfo irDeviceInfo = (IRDeviceInfo) productDevice;
            getMvpView().toIRDeviceActivity(irDeviceInfo);
        }else if (productDevice instanceof BLEDeviceInfo) {
            BLEDeviceInfo bleDevice = (BLEDeviceInfo) productDevice;
            getMvpView().toBLEDeviceActivity(bleDevice);
        }
    }


    /**
     * Collects every top-level endpoint (empty gateway id) whose profile is a gateway that
     * contains "16". The test is the same as in haveGateway, so the label logic and the routing
     * agree on what a gateway is.
     */
    private List<BLEndpointInfo> getGatewayList() {
        List<BLEndpointInfo> list = new ArrayList<>();
        for (BLEndpointInfo info : mEndpointManager.endpointCacheList()) {
            if ( TextUtils.isEmpty(info.getGatewayId())) {
                BLProductProfileInfo productProfileInfo = EndpointProfileTools.profileInfoByPid(info.getProductId());
                if(EndpointProtocolTools.isGateway(productProfileInfo) && EndpointProtocolTools.gatewayContainsProtocols(productProfileInfo, "16")) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public void detachView() {
        super.detachView();
        //关闭设备发现任务
        DeviceDiscoveryService.getInstance().setDiscoveryPeriod(DeviceDiscoveryService.DiscoveryPeriod.SLEEP);
        DiscoverTypeEnableSet.needScanBLEDevice = false;
        BLLogUtils.d("BroadLinkTest", "detachView:");
    }

    /**
     * Every product lookup in this presenter goes through the shared cache singleton.
     */
    public BLProductInfo productInfo(String pid) {
        return mProductDataCacheProvider.productInfo(pid);
    }

    public boolean isSubDev(String pid) {
        BLProductInfo productInfo = productInfo(pid);
        // Parses the product's profile on each call; the result is true only when issubdev equals
        // exactly 1.
        BLProductProfileInfo productProfileInfo = BLProductProfileParser.parseObject(productInfo.getProfile());
        return productProfileInfo.getIssubdev() ==1;
    }

    public boolean gatewayNotExist(FastconEndpointInfo productDevice) {
        // True when the product needs a gateway and none is cached. In that case toAddDevice falls
        // back to the direct Fastcon flow, so callers can check this first.
        return isSubDev(productDevice.getPid()) && !haveGateway();
    }

    /**
     * Same filter as getGatewayList, but it returns at the first match instead of building a list.
     */
    private boolean haveGateway() {
        for (BLEndpointInfo info : mEndpointManager.endpointCacheList()) {
            if ( TextUtils.isEmpty(info.getGatewayId())) {
                BLProductProfileInfo productProfileInfo = EndpointProfileTools.profileInfoByPid(info.getProductId());
                if ( EndpointProtocolTools.isGateway(productProfileInfo) && EndpointProtocolTools.gatewayContainsProtocols(productProfileInfo, "16")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null input gives an empty list. It keeps top-level endpoints whose non-null profile has
     * the low bit of fccap set (fccap 3 is kept, 2 is dropped) or that contain protocol "16".
     */
    private List<BLEndpointInfo> masterDeviceList(List<BLEndpointInfo> updatedEndpoints){
        List<BLEndpointInfo> masterList =  new ArrayList<>();

        if(updatedEndpoints != null) {
            for (BLEndpointInfo endpoint : updatedEndpoints) {
                if (!TextUtils.isEmpty(endpoint.getGatewayId())) {
                    continue;
                }
                BLProductProfileInfo productProfileInfo = EndpointProfileTools.profileInfoByPid(endpoint.getProductId());

                if (productProfileInfo != null && ((productProfileInfo.getFccap() & 1) == 1 || EndpointProtocolTools.gatewayContainsProtocols(productProfileInfo, "16"))){
                    masterList.add(endpoint);
                }
            }
        }
        return masterList;
    }

    public void registerEndpointStatus() {
        // Uses a snapshot of the current cache, so endpoints added after this call are not
        // registered.
        List<BLEndpointInfo> onlineQueryList = masterDeviceList(mEndpointManager.endpointCacheList());
        BLEndpointOnlineStatusHelper.getInstance().registerDevStatusListener(onlineQueryList, new IEndpointOnlineStatusModel.IDevOnlineStatusChangerListener() {
            @Override
            public void onStatusChange(String devId, int status) {
            }
        });
    }

    public void unregisterEndpointStatus() {
        // Skips unregistering once the view or its context is gone.
        if (getMvpView() == null || getMvpView().getContext() == null) {
            return;
        }
        BLEndpointOnlineStatusHelper.getInstance().unregisterDevStatusListener(null);
    }

    public void registerProbeDeviceListener() {
        // On each change the whole list is fetched again from the container and forwarded only
        // while a view is attached. Pair this with removeProbeDeviceListener so the callback does
        // not outlive the screen.
        ProbeDeviceContainer.instance().registerProbeDeviceListener(() -> {
            ArrayList<Parcelable> productList = ProbeDeviceContainer.instance().getAllDeviceList();
            if ( isViewAttached()) {
                getMvpView().notifyProductDataChanged(productList);
            }
        });
    }

    public void removeProbeDeviceListener() {
        ProbeDeviceContainer.instance().unregisterProbeDeviceListener();
    }

    /**
     * Chooses the label from the runtime type of the item. The Fastcon "connect it" text is used
     * only for a sub-device when a gateway is cached, and every other Fastcon case gets "connect
     * to".
     */
    public void setNextButtonText(Parcelable productDevice, boolean canAutoLink) {
        if (productDevice instanceof BLDNADevice) {
            getMvpView().setNextButtonText(BLMultiResourceFactory.text(R.string.common_roomset_join_the_room));
        }
        else if (productDevice instanceof FastconEndpointInfo) {
            FastconEndpointInfo device = (FastconEndpointInfo) productDevice;
            BLProductInfo productInfo = productInfo(device.getPid());
            BLProductProfileInfo productProfileInfo = BLProductProfileParser.parseObject(productInfo.getProfile());
            if (productProfileInfo.getIssubdev() == 1 && haveGateway()) {
                getMvpView().setNextButtonText(BLMultiResourceFactory.text(R.string.common_device_discover_button_connect_it));
            } else {
                getMvpView().setNextButtonText(BLMultiResourceFactory.text(R.string.common_device_discover_button_connect_to));
            }
        }
        else if (productDevice instanceof ScanResult) {
            getMvpView().setNextButtonText(BLMultiResourceFactory.text(R.string.common_device_discover_button_connect_to));
        }
        else {
            getMvpView().setNextButtonText(BLMultiResourceFactory.text(R.string.common_roomset_join_the_room));
        }
    }
}
