package cn.com.broadlink.unify.app.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cloud.CloudServer;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.model.data.DeviceTypeData;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.app.product.presenter.ProductApplianceListPresenter;
import cn.com.broadlink.unify.app.product.view.IProductApplianceListMvpView;
import cn.com.broadlink.unify.app.product.view.activity.DeviceCategoryListActivity;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.QueryDevApplianceInfoResult;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceListActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductConfigApPasswordInputActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductTypeSelectActivity;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamQueryEndpointList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataEndpointList;
import cn.com.broadlink.unify.app.product.view.activity.BeginInstallGuideActivity;
import cn.com.broadlink.unify.app.product.view.activity.AddDeviceFinishActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceSetNameActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductInfoActivity;
import cn.com.broadlink.unify.app.product.view.activity.SnCodeInputActivity;
import cn.com.broadlink.unify.app.product.view.activity.ConfigDeviceListActivity;
import cn.com.broadlink.unify.app.product.view.activity.add.PreAddActivity;
import cn.com.broadlink.unify.app.product.view.activity.product.ProductInstallGuideDetailActivity;
import cn.com.broadlink.unify.app.product.view.activity.smartconfig.SmartConfigProbeDeviceActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.controller.BLDeviceConfigParam;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import android.widget.ListView;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.product.view.activity.ap.ApConfigProbeDeviceActivity;
import cn.com.broadlink.unify.app.product.view.activity.ApConfigDeviceApScanActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductDeviceApListActivity;
import cn.com.broadlink.unify.app.product.view.activity.local.LocalProbeDeviceActivity;
import cn.com.broadlink.unify.app.product.view.activity.vt.VTProductListActivity;
import cn.com.broadlink.unify.app.product.view.activity.subdev.CommonSubDeviceConfigStepActivity;
import cn.com.broadlink.unify.app.product.view.activity.ble.BLEConfigProbeDeviceActivity;
import cn.com.broadlink.unify.app.product.view.activity.fastcon.FastconDeviceAddActivity;
import cn.com.broadlink.unify.app.product.view.activity.subdev.WhiteListConfigStepActivity;
import cn.com.broadlink.unify.app.product.view.activity.AddWifiDeviceCategoryListActivity;
import cn.com.broadlink.unify.app.product.view.activity.AddWifiDeviceProductListActivity;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.DevSDKInitPacker;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductVTService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamAddDeviceQuery;
import android.widget.TextView;
import android.view.View;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.util.ReflectionHelpers;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import java.util.List;
import java.util.Arrays;
import java.util.Timer;
import android.os.Looper;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.callback.IDeviceProbeListener;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.ScanNewDeivceTimer;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.app.main.service.HomePageService;
import cn.com.broadlink.unify.app.main.service.HomeServiceManger;
import cn.com.broadlink.unify.app.product.utils.DeviceDiscoveryService;
import cn.com.broadlink.unify.app.product.view.activity.product.FindDeviceAlertFragment;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/**
 * The add-device jobs, each run through its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /** Device types: the Wi-Fi device entry always comes first and leads to the category choice. */
    @Test
    public void typeListStartsWithWifiDevices() {
        ProductTypeSelectActivity screen = Robolectric.buildActivity(ProductTypeSelectActivity.class).setup().get();
        DeviceTypeData first = screen.mTypeList.get(0);
        assertEquals("/product/product_category_select", first.getRoute());
        RecyclerView list = screen.mRVContent;
        assertEquals(screen.mTypeList.size(), list.getAdapter().getItemCount());
    }

    /** Category list: the product types come from the cloud's catalogue. */
    @Test
    public void categoryListShowsTheCatalogueTypes() throws Exception {
        CloudServer.start(8443);
        DeviceCategoryListActivity screen = Robolectric.buildActivity(DeviceCategoryListActivity.class).setup().get();
        SceneTestSupport.await(() -> !screen.mProductTypeList.isEmpty());
        StringBuilder types = new StringBuilder();
        for (InstallProductListResult.ProductType type : screen.mProductTypeList) {
            types.append(type.getName()).append(' ');
        }
        assertEquals("sp rm sensor gateway ", types.toString());
        assertEquals(screen.mProductTypeList.size(), screen.mRvType.getAdapter().getItemCount());
        // The types stand beside their products, which each type's group shows.
        SceneTestSupport.await(() -> SceneTestSupport.shows(screen.mRvContent, "Smart plug SP4"));
        assertEquals(screen.mProductTypeList.size(), screen.mRvType.getChildCount());
    }

    /** Found devices: the list shows what the probe found; a picked Wi-Fi device goes on to choosing its room. */
    @Test
    public void foundDeviceGoesOnToChoosingItsRoom() {
        ArrayList<BLDNADevice> found = new ArrayList<>();
        for (String did : new String[]{"0000000000000000000034ea34b43b5a", "0000000000000000000034ea34b43b5b"}) {
            BLDNADevice device = new BLDNADevice();
            device.setDid(did);
            device.setName("Plug " + did.substring(28));
            found.add(device);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDeviceListActivity.class)
                .putParcelableArrayListExtra("deviceList", found).putExtra("type", 2);
        FindDeviceListActivity screen = Robolectric.buildActivity(FindDeviceListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_device_list);
        assertEquals(2, list.getAdapter().getItemCount());

        screen.mAdapter.mOnClickListener.onClick(1);
        ((Button) screen.findViewById(R.id.btn_next)).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindDeviceChooseRoomActivity.class.getName(), next.getComponent().getClassName());
        BLDNADevice picked = next.getParcelableExtra("INTENT_DEVICE");
        assertEquals("0000000000000000000034ea34b43b5b", picked.getDid());
    }

    private static Intent wifiInput(String ssid, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), ProductConfigApPasswordInputActivity.class)
                .putExtra("INTENT_NAME", ssid).putExtra("INTENT_TYPE", type);
    }

    /** Wi-Fi input: the typed password comes back with the network and is kept for next time. */
    @Test
    public void wifiInputReturnsTheNetworkAndKeepsItsPassword() {
        ProductConfigApPasswordInputActivity screen = Robolectric.buildActivity(ProductConfigApPasswordInputActivity.class,
                wifiInput("HomeNet", 3)).setup().get();
        ((BLInputTextView) screen.findViewById(R.id.itv_password)).setText("secret-1");
        ((Button) screen.findViewById(R.id.btn_next)).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        BLWifiInfo chosen = (BLWifiInfo) shadowOf(screen).getResultIntent().getSerializableExtra("INTENT_WIFI");
        assertEquals("HomeNet", chosen.getSsid());
        assertEquals("secret-1", chosen.getPassword());
        BLWifiInfo saved = new WifiInfoModel(screen).getWifiInfoBySSID("HomeNet");
        assertNotNull(saved);
        assertEquals("secret-1", saved.getPassword());
    }

    /** A network whose password was saved opens with it filled in. */
    @Test
    public void savedPasswordIsFilledInAgain() {
        BLWifiInfo info = new BLWifiInfo();
        info.setSsid("Office");
        info.setPassword("pw-office");
        new WifiInfoModel(RuntimeEnvironment.getApplication()).createOrUpdateWifiInfo(info);

        ProductConfigApPasswordInputActivity screen = Robolectric.buildActivity(ProductConfigApPasswordInputActivity.class,
                wifiInput("Office", 2)).setup().get();
        assertEquals("pw-office", ((BLInputTextView) screen.findViewById(R.id.itv_password)).getText());
    }

    /** Unticking "save" returns the network without keeping its password. */
    @Test
    public void untickedSaveKeepsNoPassword() {
        ProductConfigApPasswordInputActivity screen = Robolectric.buildActivity(ProductConfigApPasswordInputActivity.class,
                wifiInput("Guest", 0)).setup().get();
        ((BLInputTextView) screen.findViewById(R.id.itv_password)).setText("guest-pw");
        screen.findViewById(R.id.check_layout).performClick();
        ((Button) screen.findViewById(R.id.btn_next)).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(null, new WifiInfoModel(screen).getWifiInfoBySSID("Guest"));
    }

    /** Install guide: a product of the catalogue opens its guide, whose steps come from the cloud. */
    @Test
    public void productOpensItsInstallGuide() throws Exception {
        CloudServer.start(8443);
        DeviceCategoryListActivity screen = Robolectric.buildActivity(DeviceCategoryListActivity.class).setup().get();
        SceneTestSupport.await(() -> !screen.mContentList.isEmpty());
        screen.mPresenter.queryInstallGuide(screen.mContentList.get(0).getProductList().get(0));
        SceneTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BeginInstallGuideActivity.class.getName(), next.getComponent().getClassName());
        InstallGuideResult guide = next.getParcelableExtra("INTENT_INSTALL_GUIDE");
        assertEquals("Smart plug SP4", guide.getProductinfo().getName());
        assertEquals(2, guide.getContents().size());

        BeginInstallGuideActivity begin = Robolectric.buildActivity(BeginInstallGuideActivity.class, next).setup().get();
        begin.findViewById(R.id.btn_begin).performClick();
        Intent detail = shadowOf(begin).getNextStartedActivity();
        assertEquals(ProductInstallGuideDetailActivity.class.getName(), detail.getComponent().getClassName());
        Robolectric.buildActivity(ProductInstallGuideDetailActivity.class, detail).setup();
    }

    /** Serial number: the typed SN finds its product, whose page leads on to the Wi-Fi adding steps. */
    @Test
    public void serialNumberFindsTheProductToAdd() throws Exception {
        SceneTestSupport.signInWithFamily();
        SnCodeInputActivity input = Robolectric.buildActivity(SnCodeInputActivity.class).setup().get();
        ((BLInputTextView) input.findViewById(R.id.itv_content)).setText("34ea34b43b5a");
        input.mCofirmBtn.performClick();
        SceneTestSupport.await(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00000000000000000000000049750000", next.getStringExtra("INTENT_PID"));

        ProductInfoActivity info = Robolectric.buildActivity(ProductInfoActivity.class, next).setup().get();
        SceneTestSupport.await(() -> info.mProductInfo != null);
        assertEquals("Smart plug SP4", info.mTVName.getText().toString());
        assertFalse(info.findViewById(R.id.tv_error).isShown());
        info.mTVConfirm.performClick();
        assertEquals(PreAddActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ConfigMethodSwitcher.INSTANCE.getFirstMethod());
    }

    /** Smart config: the plug in config mode takes the network, joins and is found by the probe; the list of found devices follows. */
    @Test
    public void smartConfigFindsTheJoinedDevice() throws Exception {
        BLLet.Controller.putInConfigMode("00000000000000000000000049750000");
        BLWifiInfo wifi = new BLWifiInfo();
        wifi.setSsid("Home-WiFi");
        wifi.setPassword("home-pw");
        // The new-config times are static: devices joined by this JVM's earlier tests are no longer new.
        DevSDKInitPacker.mDevNewConfigTime.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartConfigProbeDeviceActivity.class)
                .putExtra("INTENT_WIFI", wifi);
        SmartConfigProbeDeviceActivity screen = Robolectric.buildActivity(SmartConfigProbeDeviceActivity.class, intent).setup().get();
        SceneTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfigDeviceListActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<BLDNADevice> found = next.getParcelableArrayListExtra("INTENT_DEVICE");
        String configured = screen.mSmartConfigProbeDevicePresenter.configProbeParamProvider.deviceDid();
        BLDNADevice joined = found.stream().filter(d -> d.getDid().equals(configured)).findFirst().get();
        assertEquals("00000000000000000000000049750000", joined.getPid());
        assertEquals(1, BLLet.Controller.queryDeviceState(joined.getDid()));
    }

    /** Room, name, finish: the configured device is named in a new room and lands in the cloud's family. */
    @Test
    public void namedDeviceLandsInTheFamily() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        BLDNADevice device = new BLDNADevice();
        device.setDid(configuredPlug());
        device.setPid("00000000000000000000000049750000");
        device.setName("Device");
        BLProductInfo product = IProductService.Creater.newService().productDetail(
                new cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail(device.getPid()))
                .blockingFirst().getProductinfo();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDeviceChooseRoomActivity.class)
                .putExtra("INTENT_DEVICE", device).putExtra("mProductInfo", product);
        assertAddedInRoom(familyId, device.getDid(), Robolectric.buildActivity(FindDeviceChooseRoomActivity.class, intent).setup().get());

        // The add fetched the plug's UI package: its card on the home has the power switch.
        ActivityController<HomepageActivity> home = Robolectric.buildActivity(HomepageActivity.class).setup();
        SceneTestSupport.await(() -> SceneTestSupport.shows(home.get().getWindow().getDecorView(), "Desk lamp")
                && home.get().findViewById(R.id.ll_device_state).getVisibility() == View.VISIBLE);
        home.pause().stop().destroy();
    }

    /**
     * On the rooms screen of a found plug: the first default room is chosen, the plug named "Desk lamp"
     * and saved; it lands in the cloud's family in that room.
     */
    private static void assertAddedInRoom(String familyId, String did, FindDeviceChooseRoomActivity rooms) throws Exception {
        ListView list = rooms.mRoomListview;
        int kitchen = -1;
        for (int i = 0; i < rooms.mRoomList.size(); i++) {
            if ("0".equals(rooms.mRoomList.get(i).getRoomid()) && kitchen < 0) {
                kitchen = i;
            }
        }
        String roomName = rooms.mRoomList.get(kitchen).getName();
        assertFalse(rooms.mBtnNext.isEnabled());
        list.performItemClick(list.getAdapter().getView(kitchen, null, list), kitchen, kitchen);
        rooms.mBtnNext.performClick();
        FindDeviceSetNameActivity name = SceneTestSupport.next(rooms, FindDeviceSetNameActivity.class).get();
        assertEquals("Smart plug SP4", name.mInputName.getText());
        name.mInputName.setText("Desk lamp");
        name.mSave.performClick();
        SceneTestSupport.await(() -> shadowOf(name).peekNextStartedActivity() != null);
        SceneTestSupport.next(name, AddDeviceFinishActivity.class);

        DataEndpointList cloud = new EndpointServiceAPI().endpointList(familyId, new ParamQueryEndpointList(), false)
                .blockingFirst().dataInfo(DataEndpointList.class);
        BLEndpointInfo added = cloud.getEndpoints().get(0);
        assertEquals(did, added.getEndpointId());
        assertEquals("Desk lamp", added.getFriendlyName());
        assertEquals(roomName, new cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager().roomInfo(added.getRoomId()).getName());
    }

    /** A plug put in config mode and joined to the home network by smart config; its did. */
    private static String configuredPlug() {
        BLLet.Controller.putInConfigMode("00000000000000000000000049750000");
        BLDeviceConfigParam config = new BLDeviceConfigParam();
        config.setSsid("Home-WiFi");
        config.setPassword("home-pw");
        return BLLet.Controller.deviceConfig(config).getDid();
    }

    /** The catalogue's add-device entry of a product. */
    private static AddDeviceProductInfo catalogueEntry(String pid) {
        return IProductVTService.Creater.newService().getProductInfo(ParamAddDeviceQuery.buildParamProduct(pid))
                .blockingFirst().dataInfo(AddDeviceProductInfo.class).get(0);
    }


    /** The AP config screen sending the home network with the password to the RM4 whose access point the phone is on. */
    private static ActivityController<ApConfigProbeDeviceActivity> apConfig(
            AddDeviceProductInfo rm4, String password) {
        BLWifiInfo wifi = new BLWifiInfo();
        wifi.setSsid("Home-WiFi");
        wifi.setPassword(password);
        SceneTestSupport.joinWifi("BroadlinkProv_3b5a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApConfigProbeDeviceActivity.class)
                .putExtra("INTENT_WIFI", wifi).putExtra("intent_key_product_config_info", rm4)
                .putExtra("intent_key_ap_config_info", rm4.getConfigmethod().get(0));
        return Robolectric.buildActivity(ApConfigProbeDeviceActivity.class, intent).setup();
    }

    /**
     * AP config: on the RM4's own access point the app sends the home network; with a wrong password
     * the RM4 joins nothing; with the right one it joins, and once the phone is back on the home
     * network the probe finds it there as an RM4.
     */
    @Test
    public void apConfigFindsTheDeviceBackOnTheHomeNetwork() throws Exception {
        CloudServer.start(8443);
        AddDeviceProductInfo rm4 = catalogueEntry("000000000000000000000000c0510000");
        String did = BLLet.Controller.putInConfigMode(rm4.getDevpid());
        ActivityController<ApConfigProbeDeviceActivity> failed = apConfig(rm4, "wrong-pw");
        SceneTestSupport.await(() -> failed.get().mLayoutStep2.getVisibility() == View.VISIBLE);
        assertEquals(null, failed.get().mApConfigProbeDevicePresenter.mConfigDid);
        failed.destroy();

        ApConfigProbeDeviceActivity screen = apConfig(rm4, "home-pw").get();
        SceneTestSupport.joinWifi("Home-WiFi");
        SceneTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfigDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(did, screen.mApConfigProbeDevicePresenter.mConfigDid);
        ArrayList<BLDNADevice> found = next.getParcelableArrayListExtra("INTENT_DEVICE");
        assertEquals(rm4.getDevpid(), found.stream().filter(d -> d.getDid().equals(did)).findFirst().get().getPid());
    }

    /** AP scan: beside a network named by a lone quote, the two device networks nearby are offered to choose from. */
    @Test
    public void apScanOffersTheDeviceNetworksBesideAQuoteNamedOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(List.of(
                ShadowScanResult.newInstance("\"", "34:ea:34:b4:3b:50", "", -50, 2412),
                ShadowScanResult.newInstance("BroadlinkProv_3b5a", "34:ea:34:b4:3b:5a", "", -50, 2412),
                ShadowScanResult.newInstance("BroadlinkProv_3b5b", "34:ea:34:b4:3b:5b", "", -50, 2412)));
        ApConfigDeviceApScanActivity screen = Robolectric.buildActivity(ApConfigDeviceApScanActivity.class).setup().get();
        SceneTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDeviceApListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getParcelableArrayListExtra("INTENT_VALUE").size());
    }

    /** Local probe: a device of the product already on the LAN is found and goes on to choosing its room. */
    @Test
    public void localProbeFindsTheDeviceOnTheLan() throws Exception {
        CloudServer.start(8443);
        String did = configuredPlug();
        ConfigMethodSwitcher.INSTANCE.clear().setAddProductInfo(catalogueEntry("00000000000000000000000049750000"))
                .setConfigDid(did).setFirstMethod(7);

        LocalProbeDeviceActivity screen = Robolectric.buildActivity(LocalProbeDeviceActivity.class).setup().get();
        SceneTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindDeviceChooseRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(did, ((BLDNADevice) next.getParcelableExtra("INTENT_DEVICE")).getDid());
        assertEquals("Smart plug SP4", ((BLProductInfo) next.getParcelableExtra("mProductInfo")).getName());
    }

    /** Virtual device: picking a virtual product makes a cloud device of it that goes on to choosing its room. */
    @Test
    public void virtualProductBecomesADevice() throws Exception {
        CloudServer.start(8443);
        VTProductListActivity screen = Robolectric.buildActivity(VTProductListActivity.class).setup().get();
        assertEquals(screen.mProductList.size(), screen.mRcvView.getAdapter().getItemCount());
        screen.mVtProductListPresenter.appVTDeviceInfo(screen.mProductList.get(0).getPid());
        SceneTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindDeviceChooseRoomActivity.class.getName(), next.getComponent().getClassName());
        BLDNADevice device = next.getParcelableExtra("INTENT_DEVICE");
        assertEquals(4, device.getDeviceFlag());
        assertEquals("00000000000000000000000000753100", device.getPid());
        assertEquals("Lamp", ((BLProductInfo) next.getParcelableExtra("mProductInfo")).getName());
    }

    /**
     * Gateway sub-device: the door sensor picked in the sensor products goes to the family's RM4; the
     * gateway goes into its pairing scan; the sensor that comes into pairing is found, added behind
     * the gateway and goes on to choosing its room.
     */
    @Test
    public void gatewayAddsTheSubDeviceItFinds() throws Exception {
        BLEndpointInfo hub = familyGateway(SceneTestSupport.signInWithFamily());
        AddWifiDeviceCategoryListActivity categories = Robolectric.buildActivity(AddWifiDeviceCategoryListActivity.class).setup().get();
        SceneTestSupport.await(() -> !categories.mCategoryList.isEmpty());
        assertEquals("Sensor", categories.mCategoryList.get(2).getName());
        categories.mAddWifiDeviceCategoryAdapter.mOnClickListener.onClick(2);
        SceneTestSupport.await(() -> shadowOf(categories).peekNextStartedActivity() != null);
        AddWifiDeviceProductListActivity products = SceneTestSupport.next(categories, AddWifiDeviceProductListActivity.class).get();
        assertEquals("Door sensor", products.mProductList.get(1).getName());
        products.mAddWifiDeviceCategoryAdapter.mOnClickListener.onClick(1);
        PreAddActivity pre = SceneTestSupport.next(products, PreAddActivity.class).get();
        pre.beginConfig();
        CommonSubDeviceConfigStepActivity screen = SceneTestSupport.next(pre, CommonSubDeviceConfigStepActivity.class).get();
        SceneTestSupport.await(() -> screen.mCommonSubDeviceConfigPresenter.mScanNewDeviceDisposable != null);

        BLDNADevice sensor = new BLDNADevice();
        sensor.setDid("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        sensor.setPid("00000000000000000000000019510000");
        BLLet.Controller.subDevAdd(hub.getEndpointId(), sensor);
        SceneTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindDeviceChooseRoomActivity.class.getName(), next.getComponent().getClassName());
        BLDNADevice added = next.getParcelableExtra("INTENT_DEVICE");
        assertEquals(sensor.getDid(), added.getDid());
        assertEquals(hub.getEndpointId(), added.getpDid());
        assertEquals("Door sensor", ((BLProductInfo) next.getParcelableExtra("mProductInfo")).getName());
    }

    /**
     * Bluetooth config: a device that took the network over Bluetooth adds itself to the family; the
     * probe screen finds it there by its id and this run's stamp and goes on to choosing its room.
     */
    @Test
    public void bluetoothConfiguredDeviceIsFoundInTheFamily() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        HomeFamilyDataModel.getInstance().initFamilyData();
        BLEConfigProbeDeviceActivity screen = Robolectric.buildActivity(BLEConfigProbeDeviceActivity.class).setup().get();
        BLEndpointInfo sensor = new BLEndpointInfo();
        sensor.setEndpointId("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        sensor.setProductId("00000000000000000000000018510000");
        sensor.setFriendlyName("HTS2");
        BLEndpointExtendInfo extend = new BLEndpointExtendInfo();
        extend.setCreateTime(System.currentTimeMillis());
        sensor.setExtendInfo(extend);
        assertEquals(true, new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(familyId, sensor).blockingFirst().isSuccess());

        screen.mPresenter.mApConfigDid = sensor.getEndpointId();
        screen.mPresenter.mAPTimestamp = extend.getCreateTime();
        screen.mPresenter.tryQueryAutoAddAgain(20);
        SceneTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindDeviceChooseRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sensor.getEndpointId(), ((BLDNADevice) next.getParcelableExtra("INTENT_DEVICE")).getDid());
        assertEquals("Temperature sensor", ((BLProductInfo) next.getParcelableExtra("mProductInfo")).getName());
    }

    /** A gateway (RM4) on the LAN in the family, with its pages, and the family's devices loaded as the home does. */
    private static BLEndpointInfo familyGateway(String familyId) throws Exception {
        BLEndpointInfo hub = gateway();
        hub.setFriendlyName("RM4");
        hub.setFamilyId(familyId);
        assertEquals(true, new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(familyId, hub).blockingFirst().isSuccess());
        SceneTestSupport.loadPages(hub.getProductId());
        HomeFamilyDataModel.getInstance().initFamilyData();
        return hub;
    }

    /** A gateway (RM4) on the LAN, added to the SDK. */
    private static BLEndpointInfo gateway() {
        BLDNADevice gateway = new BLDNADevice();
        gateway.setDid("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        gateway.setPid("000000000000000000000000c0510000");
        BLLet.Controller.addDevice(gateway);
        BLEndpointInfo hub = new BLEndpointInfo();
        hub.setEndpointId(gateway.getDid());
        hub.setProductId(gateway.getPid());
        return hub;
    }

    /** Fastcon sub-device: the picked sub-device is handed to the gateway and, once listed there, goes on to choosing its room. */
    @Test
    public void fastconSubDeviceJoinsThroughTheGateway() throws Exception {
        CloudServer.start(8443);
        BLEndpointInfo hub = gateway();
        BLDNADevice sensor = new BLDNADevice();
        sensor.setDid("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        sensor.setPid("00000000000000000000000018510000");
        BLProductInfo product = new BLProductInfo();
        product.setPid(sensor.getPid());
        product.setName("Temperature sensor");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastconDeviceAddActivity.class)
                .putExtra("INTENT_DEVICE", sensor).putExtra("INTENT_GATEWAY", hub).putExtra("mProductInfo", product);
        FastconDeviceAddActivity screen = Robolectric.buildActivity(FastconDeviceAddActivity.class, intent).setup().get();
        SceneTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindDeviceChooseRoomActivity.class.getName(), next.getComponent().getClassName());
        BLDNADevice joined = next.getParcelableExtra("INTENT_DEVICE");
        assertEquals(sensor.getDid(), joined.getDid());
        assertEquals(hub.getEndpointId(), joined.getpDid());
    }

    /** White list: once the gateway has taken its new white list, the listed sub-device that pairs with it is found there. */
    @Test
    public void whiteListedSubDeviceIsFoundOnTheGateway() throws Exception {
        CloudServer.start(8443);
        BLEndpointInfo hub = gateway();
        BLDNADevice sensor = new BLDNADevice();
        sensor.setDid("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        sensor.setPid("00000000000000000000000018510000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhiteListConfigStepActivity.class)
                .putExtra("INTENT_SUB_DID", sensor.getDid()).putExtra("INTENT_VALUE", "1").putExtra("INTENT_GATEWAY", hub);
        WhiteListConfigStepActivity screen = Robolectric.buildActivity(WhiteListConfigStepActivity.class, intent).setup().get();
        BLLet.Controller.subDevAdd(hub.getEndpointId(), sensor);
        SceneTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindDeviceChooseRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sensor.getDid(), ((BLDNADevice) next.getParcelableExtra("INTENT_DEVICE")).getDid());
    }

    /** Wi-Fi devices: a category of the catalogue lists its products; picking one starts adding it with its first config method. */
    @Test
    public void categoryProductStartsAdding() throws Exception {
        CloudServer.start(8443);
        AddWifiDeviceCategoryListActivity categories = Robolectric.buildActivity(AddWifiDeviceCategoryListActivity.class).setup().get();
        SceneTestSupport.await(() -> !categories.mCategoryList.isEmpty());
        assertEquals("Smart plug", categories.mCategoryList.get(0).getName());
        categories.mAddWifiDeviceCategoryAdapter.mOnClickListener.onClick(0);
        SceneTestSupport.await(() -> shadowOf(categories).peekNextStartedActivity() != null);

        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(AddWifiDeviceProductListActivity.class.getName(), next.getComponent().getClassName());
        AddWifiDeviceProductListActivity products = Robolectric.buildActivity(AddWifiDeviceProductListActivity.class, next).setup().get();
        assertEquals("Smart plug SP4", products.mProductList.get(0).getName());
        products.mAddWifiDeviceCategoryAdapter.mOnClickListener.onClick(0);
        assertEquals(PreAddActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ConfigMethodSwitcher.INSTANCE.getFirstMethod());
    }

    /** Appliances: a failed request for a group's appliances ends the view's loading with no result. */
    @Test
    public void failedApplianceListEndsTheLoading() throws Exception {
        CloudServer.start(8443);
        List<String> calls = new ArrayList<>();
        ProductApplianceListPresenter presenter = new ProductApplianceListPresenter();
        presenter.mMvpView = new IProductApplianceListMvpView() {
            @Override
            public void onStartLoadApplicance() {
                calls.add("start");
            }

            @Override
            public void loadApplicanceResult(QueryDevApplianceInfoResult result) {
                calls.add("result " + result);
            }
        };
        presenter.downloadApplianceList(List.of("sp"));
        SceneTestSupport.await(() -> calls.size() == 2);
        assertEquals("[start, result null]", calls.toString());
    }

    /**
     * Discovery as at the app's start: its services live as long as the process, and the time of
     * their last run is on an earlier test's clock.
     */
    private static void freshDiscovery() {
        HomeServiceManger.mInstance = null;
        DeviceDiscoveryService.mInstance = null;
    }

    /** The system creating the service that a screen bound; the router starting screens from this test's application. */
    private static ServiceController<HomePageService> startBoundService() {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(ProductJobsTest.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        return Robolectric.buildService(HomePageService.class).create();
    }

    /** The screen of found devices that the router opened. */
    private static FindDeviceListActivity foundList() {
        return Robolectric.buildActivity(FindDeviceListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static int indexOf(List<Parcelable> devices, String did) {
        for (int i = 0; i < devices.size(); i++) {
            Parcelable d = devices.get(i);
            if (did.equals(d instanceof BLDNADevice ? ((BLDNADevice) d).getDid()
                    : d instanceof FastconEndpointInfo ? ((FastconEndpointInfo) d).getDid() : null)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Found nearby, from the home: a plug on the network that the family doesn't hold and a device in
     * AP mode whose network the phone's scan lists; the home's tip sets them up in the list of found
     * devices, from which the plug is added to a room. The chosen plug stays chosen across a
     * discovery round, which hands new objects.
     */
    @Test
    public void homeTipAddsADeviceFoundNearbyToARoom() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        String did = configuredPlug();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(
                List.of(ShadowScanResult.newInstance("BroadlinkProv_3b5a", "34:ea:34:b4:3b:5a", "", -50, 2412)));
        // The home offers once to bind other accounts; this user has seen the offer.
        BLPreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "show_bind_thid_account", true);
        freshDiscovery();
        Robolectric.buildActivity(HomepageActivity.class).setup();
        ServiceController<HomePageService> service = startBoundService();
        try {
            String setUp = BLMultiResourceFactory.text(R.string.common_device_discover_button_set_up);
            SceneTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                    && SceneTestSupport.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), setUp));
            SceneTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), setUp);
            FindDeviceListActivity found = foundList();
            SceneTestSupport.await(() -> indexOf(found.mDeviceList, did) >= 0 && found.mDeviceList.stream().anyMatch(
                    d -> d instanceof ScanResult && "BroadlinkProv_3b5a".equals(((ScanResult) d).SSID)));

            found.mAdapter.mOnClickListener.onClick(indexOf(found.mDeviceList, did));
            Parcelable chosen = found.mDeviceList.get(indexOf(found.mDeviceList, did));
            SceneTestSupport.await(() -> indexOf(found.mDeviceList, did) >= 0 && !found.mDeviceList.contains(chosen));
            assertEquals(indexOf(found.mDeviceList, did), found.mAdapter.getSelectPostion());
            assertEquals(View.VISIBLE, found.mBtnNext.getVisibility());
            found.mBtnNext.performClick();
            assertAddedInRoom(familyId, did, SceneTestSupport.next(found, FindDeviceChooseRoomActivity.class).get());
        } finally {
            service.destroy();
        }
    }

    /**
     * Found nearby, on the add-device types: a sub-device on the family's gateway that the family
     * doesn't hold (its white list) and a device in config mode near the gateway (Fastcon); the found
     * devices' sheet leads to their list, from which the gateway adds the Fastcon device.
     */
    @Test
    public void typeScreenListsTheDevicesFoundNearby() throws Exception {
        BLEndpointInfo hub = familyGateway(SceneTestSupport.signInWithFamily());
        BLDNADevice sensor = new BLDNADevice();
        sensor.setDid("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        sensor.setPid("00000000000000000000000019510000");
        BLLet.Controller.subDevAdd(hub.getEndpointId(), sensor);
        String plug = BLLet.Controller.putInConfigMode("00000000000000000000000049750000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        freshDiscovery();
        ProductTypeSelectActivity screen = Robolectric.buildActivity(ProductTypeSelectActivity.class).setup().get();
        ServiceController<HomePageService> service = startBoundService();
        try {
            SceneTestSupport.await(() -> !screen.getSupportFragmentManager().getFragments().isEmpty());
            ((FindDeviceAlertFragment) screen.getSupportFragmentManager().getFragments().get(0)).mBtnNext.performClick();
            FindDeviceListActivity found = foundList();
            SceneTestSupport.await(() -> indexOf(found.mDeviceList, sensor.getDid()) >= 0 && indexOf(found.mDeviceList, plug) >= 0);

            found.mAdapter.mOnClickListener.onClick(indexOf(found.mDeviceList, plug));
            found.mBtnNext.performClick();
            FastconDeviceAddActivity add = SceneTestSupport.next(found, FastconDeviceAddActivity.class).get();
            SceneTestSupport.await(() -> shadowOf(add).peekNextStartedActivity() != null);
            assertEquals(plug, ((BLDNADevice) SceneTestSupport.next(add, FindDeviceChooseRoomActivity.class).getIntent()
                    .getParcelableExtra("INTENT_DEVICE")).getDid());
        } finally {
            service.destroy();
        }
    }

    /** What a scan for new devices reported: each progress, and the dids of its latest result. */
    private static final class ScanReport implements IDeviceProbeListener {
        final List<Integer> progress = new ArrayList<>();
        final List<String> found = new ArrayList<>();

        @Override
        public void onConfigResult(List<BLDNADevice> devices) {
            found.clear();
            for (BLDNADevice device : devices) {
                found.add(device.getDid());
            }
        }

        @Override
        public void onConfigProgress(int progress) {
            this.progress.add(progress);
        }
    }

    /** A device of the product on the network, as the app's LAN probe last reported it. */
    private static BLDNADevice onTheLan(String pid) {
        BLDNADevice device = new BLDNADevice();
        device.setDid("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        device.setPid(pid);
        BLLet.Controller.addDevice(device);
        synchronized (DevSDKInitPacker.class) {
            DevSDKInitPacker.mDevScanLastTime.put(device.getDid(), System.currentTimeMillis());
            DevSDKInitPacker.mLocalDeviceList.put(device.getDid(), device);
        }
        return device;
    }

    /**
     * In the last 15 ticks of a scan, a device of a product the late check lets through is taken only
     * if it turned up during the scan: one already on the network when the scan started is not.
     */
    @Test
    public void scanLateInItsTimeTakesOnlyDevicesThatTurnedUpDuringIt() {
        String pid = "00000000000000000000000028270000";
        BLDNADevice known = onTheLan(pid);
        ScanReport report = new ScanReport();
        ScanNewDeivceTimer scan = new ScanNewDeivceTimer(Arrays.asList(pid), 15, null, report, false);
        BLDNADevice joined = onTheLan(pid);

        scan.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(joined.getDid()), report.found);
    }

    /** A scan with nothing that follows a config (a probe only) ends at its timeout, at 100. */
    @Test
    public void scanWithoutAConfigEndsAtItsTimeout() throws Exception {
        ScanReport report = new ScanReport();
        ScanNewDeivceTimer scan = new ScanNewDeivceTimer(null, 1, null, report, false);
        Timer timer = new Timer();
        try {
            timer.schedule(scan, 0, 1);
            SceneTestSupport.await(() -> !report.progress.isEmpty());
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(100, 100), report.progress);
        } finally {
            timer.cancel();
        }
    }
}
