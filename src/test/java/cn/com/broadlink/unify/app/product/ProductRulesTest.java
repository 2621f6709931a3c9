/*
 * Robolectric tests for the device-adding screens. Each test builds activities with hand-made
 * extras and drives them directly through presenters, views, receivers or callbacks. It then
 * checks the next started activity, a visible error hint, a dialog or the fragment back stack.
 * Some tests rely on the ConfigMethodSwitcher singleton, so they clear and refill it first;
 * oneMethodProduct and screensOpen do this. Reading a started activity from the shadow removes it
 * from the queue, so a null after an action means that action launched nothing.
 */
package cn.com.broadlink.unify.app.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;

import org.robolectric.shadows.ShadowNetworkInfo;

import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.unify.app.product.view.activity.*;
import cn.com.broadlink.unify.app.product.view.activity.add.*;
import cn.com.broadlink.unify.app.product.view.activity.ap.*;
import cn.com.broadlink.unify.app.product.view.activity.ble.*;
import cn.com.broadlink.unify.app.product.view.activity.fastcon.*;
import cn.com.broadlink.unify.app.product.view.activity.local.LocalProbeDeviceActivity;
import cn.com.broadlink.unify.app.product.view.activity.product.*;
import cn.com.broadlink.unify.app.product.view.activity.roku.*;
import cn.com.broadlink.unify.app.product.view.activity.smartconfig.*;
import cn.com.broadlink.unify.app.product.view.activity.subdev.*;
import cn.com.broadlink.unify.app.product.view.activity.vt.*;
import cn.com.broadlink.unify.app.product.view.activity.wifi.*;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceCategoryInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.CommodityInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cloud.CloudServer;
import android.view.View;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceListActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductDeviceApListActivity;

/**
 * The rules the add-device jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductRulesTest {

    /**
     * A found device goes to the flow of its kind: a device's own access point to connecting the
     * phone to it, a device under a gateway (parent id) to choosing its room; once the screen is
     * gone nothing is routed.
     */
    @Test
    public void foundDevicesGoToTheFlowOfTheirKind() {
        // The empty device list is enough to start the screen, because the routing below is driven
        // by calling the presenter directly, not by tapping list rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDeviceListActivity.class)
                .putParcelableArrayListExtra("deviceList", new ArrayList<BLDNADevice>());
        // setup() takes the activity through create, start and resume. The controller is kept so
        // the same screen can later be driven down to destroyed.
        ActivityController<FindDeviceListActivity> controller = Robolectric.buildActivity(FindDeviceListActivity.class, intent).setup();
        FindDeviceListActivity screen = controller.get();

        // A bare ScanResult with only an SSID stands for a device's own access point, the first of
        // the two kinds routed here.
        ScanResult ap = new ScanResult();
        ap.SSID = "BroadlinkProv";
        screen.mPresenter.toAddDevice(ap);
        // getNextStartedActivity pops the launch from the shadow's queue. That is why each later
        // check sees only what the following call started.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDeviceApListActivity.class.getName(), next.getComponent().getClassName());
        // The access point arrives wrapped in a one-element list under "INTENT_VALUE", so index 0
        // must carry the same SSID that was handed to the presenter.
        ArrayList<ScanResult> aps = next.getParcelableArrayListExtra("INTENT_VALUE");
        assertEquals("BroadlinkProv", aps.get(0).SSID);

        // Setting a parent id marks this device as one under a gateway, which is what sends it to
        // room choice rather than to the access point flow.
        BLDNADevice sub = new BLDNADevice();
        sub.setDid("0000000000000000000034ea34b43b5c");
        sub.setpDid("0000000000000000000034ea34b43b5a");
        screen.mPresenter.toAddDevice(sub);
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindDeviceChooseRoomActivity.class.getName(), next.getComponent().getClassName());

        // The screen is taken down through pause, stop and destroy while the test still holds its
        // presenter. The same call is then repeated to show a dead screen starts nothing.
        controller.pause().stop().destroy();
        screen.mPresenter.toAddDevice(sub);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Copies the given extras into a fresh Intent for SceneTestSupport.assertOpens. It then idles
     * the main looper so work posted by one screen runs before the next screen opens.
     * IllegalAccessException from the support call is passed up to the test.
     */
    private static void open(Class<? extends Activity> screen, Intent extras) throws IllegalAccessException {
        SceneTestSupport.assertOpens(screen, new Intent(extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every add-device screen opens with what its caller passes and finds its views. */
    @Test
    public void screensOpen() throws Exception {
        // The shadow WifiManager reports "Home-WiFi" as the current connection, the same SSID
        // carried by the BLWifiInfo below, so screens that read the phone's Wi-Fi and ones that
        // read the extra agree.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home-WiFi");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        BLWifiInfo home = new BLWifiInfo();
        home.setSsid("Home-WiFi");
        home.setPassword("home-pw");
        // This endpoint serves several roles below: the gateway in every gateway list, the device
        // for appliance setup, the finished device, and the parent of the sub device. Its product
        // id is copied into the product, device and catalogue entry so all of them describe one
        // product.
        BLEndpointInfo plug = new BLEndpointInfo();
        plug.setEndpointId("0000000000000000000034ea34b43b5a");
        plug.setProductId("00000000000000000000000049750000");
        plug.setFriendlyName("Plug");
        plug.setRoomId("room1");
        ArrayList<BLEndpointInfo> gateways = new ArrayList<>();
        gateways.add(plug);
        BLProductInfo product = new BLProductInfo();
        product.setPid(plug.getProductId());
        product.setName("Smart plug SP4");
        BLDNADevice device = new BLDNADevice();
        device.setDid(plug.getEndpointId());
        device.setPid(plug.getProductId());
        // A config entry with method code 2 is the only method in the catalogue entry, and the
        // same code is set as the first method on the switcher.
        AddDeviceConfigInfo smart = new AddDeviceConfigInfo();
        smart.setConfigmethodname(2);
        AddDeviceProductInfo entry = new AddDeviceProductInfo();
        entry.setDevpid(plug.getProductId());
        entry.setName(product.getName());
        entry.setApname("BroadlinkProv");
        ArrayList<AddDeviceConfigInfo> methods = new ArrayList<>();
        methods.add(smart);
        entry.setConfigmethod(methods);
        // ConfigMethodSwitcher is a shared singleton. clear() runs first so values left by other
        // tests do not mix with this product. It is filled before any screen opens because the
        // plain screens below receive empty intents.
        ConfigMethodSwitcher.INSTANCE.clear().setAddProductInfo(entry).setFirstMethod(2).setBLProductInfo(product)
                .setGatewayDevice(plug);
        // One blank scan result, an install guide with empty but non-null contents and
        // commodities, and an empty commodity list are the least data the guide, buy and access
        // point screens are handed.
        ArrayList<ScanResult> aps = new ArrayList<>();
        aps.add(new ScanResult());
        InstallGuideResult guide = new InstallGuideResult();
        guide.setContents(new ArrayList<>());
        guide.setCommodities(new ArrayList<>());
        ArrayList<CommodityInfo> commodities = new ArrayList<>();

        // Screens listed here are opened with an empty intent. The ones after the loop each get
        // the extras, under the keys, that the test passes for them.
        Class<?>[] plain = {AddCustomRoomActivity.class, AddDeviceLinkActivity.class, AddDeviceRMListActivity.class,
                AddRemoteDeviceTypeActivity.class, AddWifiDeviceCategoryListActivity.class, ApConfigConnectDeviceApErrActivity.class,
                ApConfigDeviceApScanActivity.class, ApConfigInputConnectSSIDActivity.class, ApConfigNotFoundDeviceApActivity.class,
                ApWifiConnectedFinishActivity.class, ApWifiDisconnecTipActivity.class, DeviceAddDataUsageDescriptionActivity.class,
                DeviceApConnectTipsActivity.class, DeviceApplianceSelectActivity.class, DeviceSmartConfigWifiInfoActivity.class,
                FindDeviceAddActivity.class, FindDeviceAddResultActivity.class, NoHomeWifiActivity.class,
                ProductConfigApListActivity.class, ProductInfoNotReleaseActivity.class, ProductInputApWifiActivity.class,
                SnCodeInputActivity.class, WifiIdentifyActivity.class, BeginWiFiConfigActivity.class, PreAddActivity.class,
                SwitchConfigActivity.class, ApConfigRestHelpActivity.class, BLEConfigProbeDeviceActivity.class,
                BLEDeviceConnectErrActivity.class, BLEScanConfigApListActivity.class,
                DeviceBLEConnectFailActivity.class, LocalProbeDeviceActivity.class, AddRokuDeviceHintActivity.class,
                FindRokuDeviceActivity.class, SmartConfigRestHelpActivity.class, SmartConfigWiFiInputActivity.class,
                WhiteListConfigStepActivity.class, AddVTDeviceGuideActivity.class, DeviceAPConnectFailActivity.class,
                DeviceWifiConfigActivity.class, FamilyWifiInputActivity.class, NoAccessWifiHelpActivity.class,
                AddDeviceGuide1Activity.class, AddDeviceGuide2Activity.class, DevicePrivacyPolicyActivity.class};
        for (Class<?> screen : plain) {
            // asSubclass turns the array's plain Class into an Activity class for open. A
            // non-activity entry would throw ClassCastException and fail the test.
            open(screen.asSubclass(Activity.class), new Intent());
        }
        open(AddDeviceFinishActivity.class, new Intent().putExtra("INTENT_ENDPOINT", plug));
        // The sub device's gateway id is the plug's endpoint id, which makes the plug its parent
        // for the hint screen.
        BLEndpointInfo sub = new BLEndpointInfo();
        sub.setEndpointId("0000000000000000000034ea34b4d051");
        sub.setGatewayId(plug.getEndpointId());
        sub.setProductId("00000000000000000000000018510000");
        open(SubDeviceHintActivity.class, new Intent().putExtra("INTENT_ENDPOINT", sub));
        open(DeviceApplianceSetActivity.class, new Intent().putExtra("INTENT_DEVICE", plug));
        // The category and its one-product list are passed together, as the product list screen is
        // opened from a chosen category.
        AddDeviceCategoryInfo category = new AddDeviceCategoryInfo();
        category.setDid("1");
        category.setName("Smart plug");
        ArrayList<AddDeviceProductInfo> entries = new ArrayList<>();
        entries.add(entry);
        open(AddWifiDeviceProductListActivity.class, new Intent().putExtra("INTENT_CATEGORYID", category)
                .putParcelableArrayListExtra("INTENT_ARRAY", entries));
        open(AddWifiGateWayListActivity.class, new Intent().putParcelableArrayListExtra("INTENT_ARRAY", gateways)
                .putExtra("mProductInfo", product).putExtra("INTENT_ADD_PRODUCT_INFO", entry));
        open(FastconSubDeviceAddSelectGatewayActivity.class, new Intent().putParcelableArrayListExtra("INTENT_ARRAY", gateways)
                .putExtra("mProductInfo", product).putExtra("INTENT_DEVICE", device));
        open(AddDeviceRMGateWayListActivity.class, new Intent().putParcelableArrayListExtra("INTENT_ARRAY", gateways)
                .putExtra("ITENT_VALUE", "34ea34b43b5a"));
        open(ConfigDeviceListActivity.class, new Intent().putParcelableArrayListExtra("INTENT_DEVICE", new ArrayList<BLDNADevice>())
                .putExtra("INTENT_WIFI", home));
        open(FindDeviceSetGroupActivity.class, new Intent().putParcelableArrayListExtra("INTENT_GROUP_LIST", product.groupInfo())
                .putExtra("mProductInfo", product).putExtra("INTENT_DEVICE", device));
        open(FindDeviceChooseHomeActivity.class, new Intent().putExtra("INTENT_DEVICE", device).putExtra("mProductInfo", product));
        open(ProductDeviceApListActivity.class, new Intent().putParcelableArrayListExtra("INTENT_VALUE", aps));
        open(ProductInfoActivity.class, new Intent().putExtra("INTENT_PID", product.getPid()));
        open(Wifi5GHintActivity.class, new Intent().putExtra("INTENT_WIFI", home));
        open(SmartConfigProbeDeviceActivity.class, new Intent().putExtra("INTENT_WIFI", home));
        open(ApConfigProbeDeviceActivity.class, new Intent().putExtra("INTENT_WIFI", home));
        open(FastconDeviceAddActivity.class, new Intent().putExtra("INTENT_DEVICE", device).putExtra("INTENT_GATEWAY", plug)
                .putExtra("mProductInfo", product));
        open(CommonSubDeviceConfigStepActivity.class, new Intent().putExtra("INTENT_GATEWAY", plug).putExtra("INTENT_ADD_PRODUCT_INFO", entry));
        open(ProductInstallGuideDetailActivity.class, new Intent().putExtra("KEY_PRODUCT_GUIDE_INFO", guide));
        open(SelectBuyCountryActivity.class, new Intent().putParcelableArrayListExtra("INTENT_KEY_LIST", commodities));
        open(BeginInstallGuideActivity.class, new Intent().putExtra("INTENT_INSTALL_GUIDE", guide));
        open(VTProductListActivity.class, new Intent());
        open(ProductTypeSelectActivity.class, new Intent());
        open(DeviceCategoryListActivity.class, new Intent());
        open(FindDeviceListActivity.class, new Intent().putParcelableArrayListExtra("deviceList", new ArrayList<BLDNADevice>()));
        open(FindDeviceChooseRoomActivity.class, new Intent().putExtra("INTENT_DEVICE", device).putExtra("mProductInfo", product));
        open(FindDeviceSetNameActivity.class, new Intent().putExtra("INTENT_DEVICE", device).putExtra("mProductInfo", product));
        open(ProductConfigApPasswordInputActivity.class, new Intent().putExtra("INTENT_NAME", "Home-WiFi"));
        // BLUETOOTH_CONNECT is granted before the remote device is created and the BLE connect
        // screen opens. The address only needs the colon-separated six-byte form that
        // BluetoothAdapter.getRemoteDevice accepts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        BLEDeviceInfo ble = new BLEDeviceInfo();
        ble.setName("HTS2");
        ble.setBluetoothDevice(android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        open(BLEDeviceConnectActivity.class, new Intent().putExtra("INTENT_DEVICE", ble));
    }

    /**
     * Serial numbers: a code that is neither twelve characters nor "sn://..." is refused without
     * asking the cloud; an unknown serial number shows the cloud's error; neither opens a screen.
     */
    @Test
    public void unknownOrMalformedSerialNumbersOpenNothing() throws Exception {
        // The server on port 8443 is started before the screen exists, since the second code below
        // is looked up in the cloud.
        CloudServer.start(8443);
        SnCodeInputActivity input = Robolectric.buildActivity(SnCodeInputActivity.class).setup().get();
        input.onDealQR("12345");
        assertEquals(View.VISIBLE, input.mTvErrorHint.getVisibility());
        assertEquals(BLMultiResourceFactory.text(R.string.common_device_invalid_qrcode_barcode), input.mTvErrorHint.getText().toString());

        // The hint is hidden again so the wait below can only pass if handling the second code
        // shows it anew, not because the first error is still visible.
        input.mTvErrorHint.setVisibility(View.GONE);
        input.onDealQR("sn://ffffffffffff");
        // The hint is awaited rather than checked at once because it depends on the cloud reply.
        SceneTestSupport.await(() -> input.mTvErrorHint.getVisibility() == View.VISIBLE);
        // Neither code, refused locally or by the cloud, may start a screen.
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    /** A device name longer than thirty characters is refused before anything is added. */
    @Test
    public void overlongDeviceNameIsRefused() {
        BLDNADevice device = new BLDNADevice();
        device.setDid("0000000000000000000034ea34b43b5a");
        device.setPid("00000000000000000000000049750000");
        BLProductInfo product = new BLProductInfo();
        product.setPid(device.getPid());
        product.setName("Smart plug SP4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDeviceSetNameActivity.class)
                .putExtra("INTENT_DEVICE", device).putExtra("mProductInfo", product);
        FindDeviceSetNameActivity screen = Robolectric.buildActivity(FindDeviceSetNameActivity.class, intent).setup().get();
        // "A name that is far too long for it" is 34 characters, four over the limit of thirty, so
        // saving must stop at the error hint.
        screen.mInputName.setText("A name that is far too long for it");
        screen.mSave.performClick();
        assertEquals(View.VISIBLE, screen.mTvErrorHint.getVisibility());
        // The shown text must be exactly the thirty-character error string, not some other
        // refusal.
        assertEquals(BLMultiResourceFactory.text(R.string.common_device_configure_name_30_upper), screen.mTvErrorHint.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A name typed with spaces around it goes on to the group screen without them. */
    @Test
    public void paddedDeviceNameGoesOnTrimmed() {
        BLDNADevice device = new BLDNADevice();
        device.setDid("0000000000000000000034ea34b43b5a");
        BLProductInfo product = new BLProductInfo();
        product.setPid("00000000000000000000000049750000");
        // Two empty groups and a room with id "0" are supplied alongside the device and product.
        // Only the name extra of the next launch is read, so its target is not checked here.
        product.setGroups(Arrays.asList(new BLProductProfileInfo.GroupInfo(), new BLProductProfileInfo.GroupInfo()));
        BLRoomInfo room = new BLRoomInfo();
        room.roomid = "0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDeviceSetNameActivity.class)
                .putExtra("INTENT_DEVICE", device).putExtra("mProductInfo", product).putExtra("INTENT_ROOM", room);
        FindDeviceSetNameActivity screen = Robolectric.buildActivity(FindDeviceSetNameActivity.class, intent).setup().get();
        // "  Desk lamp  " is 13 characters with two spaces on each side; trimmed it is the
        // 9-character "Desk lamp".
        screen.mInputName.setText("  Desk lamp  ");
        screen.mSave.performClick();
        // If saving started nothing, getNextStartedActivity returns null and the test fails with a
        // NullPointerException rather than an assertion message.
        assertEquals("Desk lamp", shadowOf(screen).getNextStartedActivity().getStringExtra("INTENT_DEV_NAME"));
    }

    /** Once the Wi-Fi the guide switched on connects, discovery opens; coming back to the guide does not open it again. */
    @Test
    public void switchedOnWifiOpensDiscoveryOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow network is reported as a connected Wi-Fi link, GPS is enabled and both
        // location permissions are granted. These are the conditions under which a connectivity
        // broadcast is followed by discovery.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<AddDeviceGuide1Activity> controller = Robolectric.buildActivity(AddDeviceGuide1Activity.class).setup();
        AddDeviceGuide1Activity guide = controller.get();
        // mIsOpenWifi is set by hand to mark that the guide itself switched Wi-Fi on. The receiver
        // is then called directly with CONNECTIVITY_ACTION instead of sending a real broadcast.
        guide.mIsOpenWifi = true;
        guide.mWifiBroadcastReceiver.onReceive(guide, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNotNull(shadowOf(guide).getNextStartedActivity());

        // Pause and resume stand for leaving the guide and coming back. The test does not reset
        // mIsOpenWifi, so a second connectivity event must launch nothing by itself.
        controller.pause().resume();
        guide.mWifiBroadcastReceiver.onReceive(guide, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    /** Picks a product whose only config method is smart config. */
    private static void oneMethodProduct() {
        AddDeviceConfigInfo smart = new AddDeviceConfigInfo();
        smart.setConfigmethodname(2);
        AddDeviceProductInfo entry = new AddDeviceProductInfo();
        entry.setDevpid("00000000000000000000000049750000");
        // The method list is a mutable ArrayList copied from the immutable singletonList, holding
        // the one entry with code 2.
        entry.setConfigmethod(new ArrayList<>(java.util.Collections.singletonList(smart)));
        // clear() drops state from other tests before this single-method product and its first
        // method, code 2, are set.
        ConfigMethodSwitcher.INSTANCE.clear().setAddProductInfo(entry).setFirstMethod(2);
    }

    /** A product with a single config method has no other one to try: the switch screen stays. */
    @Test
    public void singleMethodProductHasNoOtherMethodToTry() {
        oneMethodProduct();
        SwitchConfigActivity screen = Robolectric.buildActivity(SwitchConfigActivity.class).setup().get();
        // Tapping "try other" with one method must neither start a screen nor move the switcher's
        // first method away from 2.
        screen.mTvTryOther.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(2, ConfigMethodSwitcher.INSTANCE.getFirstMethod());
    }

    /** The add screen rebuilt after a rotation keeps a single tip step. */
    @Test
    public void rotatedAddScreenKeepsOneTipStep() {
        oneMethodProduct();
        ActivityController<PreAddActivity> controller = Robolectric.buildActivity(PreAddActivity.class).setup();
        // recreate() destroys the activity and rebuilds it from saved state. A tip step restored
        // by the system and another one added again would make the back stack count 2 instead of
        // 1.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    /** A probe retried after a timeout that times out again asks about the device light again. */
    @Test
    public void retriedProbeThatTimesOutAgainAsksAgain() {
        BLWifiInfo home = new BLWifiInfo();
        home.setSsid("Home-WiFi");
        home.setPassword("home-pw");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartConfigProbeDeviceActivity.class)
                .putExtra("INTENT_WIFI", home);
        // The probe screen needs the home Wi-Fi extra to start, and timeouts are then raised by
        // calling onProbeTimeOut directly.
        SmartConfigProbeDeviceActivity screen = Robolectric.buildActivity(SmartConfigProbeDeviceActivity.class, intent).setup().get();
        screen.onProbeTimeOut();
        // The dialog from the first timeout is kept so the second one can be told apart from it by
        // identity.
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        android.widget.ListView choices = first.findViewById(cn.com.broadlink.uiwidget.R.id.content_list);
        // Below the title row: the light is off, so the probe runs again.
        choices.performItemClick(null, 2, 2);
        // After the retry chosen in the list, a second timeout must show a new dialog that is
        // open, not leave the first one as the latest.
        screen.onProbeTimeOut();
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }
}
