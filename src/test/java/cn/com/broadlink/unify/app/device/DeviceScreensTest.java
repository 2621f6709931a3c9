/*
 * Signs in with a family, adds a room and a gateway endpoint to it, then launches each device,
 * device-group and gateway screen under Robolectric with the extras that screen reads. open drives
 * one screen through setup and checks its BLViewInject fields, appending any null field or thrown
 * Throwable to mFailed instead of stopping. The single test compares mFailed with an empty list at
 * the end, so one run reports every failing screen together. The room, endpoint and family data
 * are set up before the first open call.
 */
package cn.com.broadlink.unify.app.device;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.app.device.activity.DeviceAttrActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceDiagnosisActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceFeedbackActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceFwHistoryActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceGroupListSetActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceIFTTTListActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceIFTTTModifyActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceInfoActivity;
import cn.com.broadlink.unify.app.device.activity.DevicePayTipsActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceShortcutActivity;
import cn.com.broadlink.unify.app.device.activity.DiagnosisReportActivity;
import cn.com.broadlink.unify.app.device.activity.SubDeviceListActivity;
import cn.com.broadlink.unify.app.device.activity.VirtualDeviceExperienceActivity;
import cn.com.broadlink.unify.app.device_group.activity.DeviceGroupAttrActivity;
import cn.com.broadlink.unify.app.device_group.activity.GroupDeviceListSelectActivity;
import cn.com.broadlink.unify.app.device_group.activity.GroupTypeActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.ExternalSubDeviceListActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGDeviceBrandListActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGDeviceBrandSerachActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGDeviceMainActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGDeviceRoomSetActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGExternalDeviceInfoSetActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGSubDeviceInfoActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.InstallDeviceInputMoreActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.InstallDevicePrepareActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.InstallDeviceStepActivity;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGInstallPackageInfo;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * The device, device group and gateway (IBG) screens open with what their callers pass and build
 * their views.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    /**
     * Failure log filled by open; collecting entries rather than asserting per screen lets the
     * remaining screens still run after one fails.
     */
    private final List<String> mFailed = new ArrayList<>();

    /** Opens the screen with the extras; notes a crash or a view it looks up by id and did not find. */
    private void open(Class<? extends Activity> screen, Intent extras) {
        try {
            // The launch Intent targets the screen class with the application context and copies
            // in the caller's extras, so an empty Intent launches with no extras; setup() drives
            // the activity through its create-to-visible lifecycle before the fields are read.
            Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup().get();
            // Walks from the screen class up to, but not including, Activity, so annotated fields
            // declared in the screen's own base classes are checked as well.
            for (Class<?> c = screen; c != Activity.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Needed to read private fields, which the annotated view fields may be.
                    field.setAccessible(true);
                    // Because && short-circuits, field.get is only reached for annotated fields; a
                    // null value after setup means the view was not bound.
                    if (field.isAnnotationPresent(BLViewInject.class) && field.get(activity) == null) {
                        mFailed.add(screen.getSimpleName() + "." + field.getName() + " not found");
                    }
                }
            }
        } catch (Throwable t) {
            // The list keeps only the throwable's toString, so the stack trace is printed for
            // diagnosis; catching Throwable also records Errors raised while building the screen.
            t.printStackTrace();
            mFailed.add(screen.getSimpleName() + ": " + t);
        }
    }

    @Test
    public void screensOpen() throws Exception {
        // Every later call is keyed by the family id returned here.
        String familyId = SceneTestSupport.signInWithFamily();
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Study");
        // Takes the id of the first room in the add response; blockingFirst waits for the first
        // emission, so a failed call or an empty room list throws here and fails the test before
        // any screen opens.
        String roomId = new BLRoomDataManager().addRoom(familyId, room).blockingFirst().dataInfo(DataEditRoom.class).getAddroom().get(0).getRoomid();
        new BLRoomDataManager().roomList(familyId, false).blockingFirst();
        BLEndpointDataManager devices = new BLEndpointDataManager(new EndpointServiceAPI());
        BLEndpointInfo gateway = new BLEndpointInfo();
        gateway.setEndpointId("00000000000000000000a1b2c3d4e620");
        gateway.setProductId("00000000000000000000000049750000");
        gateway.setFriendlyName("Gateway");
        gateway.setRoomId(roomId);
        // The cookie is a JSON object encoded with EndpointUtils.getBase64 before being stored on
        // the endpoint.
        gateway.setCookie(EndpointUtils.getBase64("{\"aeskey\":\"00112233445566778899aabbccddeeff\",\"terminalid\":1}"));
        devices.addEndpoint(familyId, gateway).blockingFirst();
        // Reloads the endpoint list and then reads the gateway back by id, so the extras below
        // carry the stored record rather than the locally built object.
        devices.endpointList(false).blockingFirst();
        gateway = devices.endpointInfo(gateway.getEndpointId());
        // Runs after the room and endpoint are added.
        HomeFamilyDataModel.getInstance().initFamilyData();

        // The product carries only the gateway's pid; the service info is left at its defaults.
        BLProductInfo product = new BLProductInfo();
        product.setPid(gateway.getProductId());
        IBGDeviceServiceInfo service = new IBGDeviceServiceInfo();
        BLDNADevice dna = EndpointUtils.endpointInfo2Device(gateway);
        // dev is a shared base: callers that add more extras wrap it in new Intent(dev), which
        // copies it, so those extras do not carry into later screens that reuse dev.
        Intent dev = new Intent().putExtra("INTENT_DEVICE", gateway);
        String did = gateway.getEndpointId();

        open(DiagnosisReportActivity.class, new Intent());
        open(DeviceAttrActivity.class, new Intent().putExtra("did", did));
        open(DeviceInfoActivity.class, dev);
        open(DeviceIFTTTModifyActivity.class, dev);
        open(SubDeviceListActivity.class, new Intent().putExtra("INTENT_ID", did));
        open(VirtualDeviceExperienceActivity.class, new Intent());
        // Firmware history opens with an empty list and the version string "1".
        open(DeviceFwHistoryActivity.class, new Intent().putExtra("INTENT_DEVICE_FW_HISTORY", new ArrayList<>()).putExtra("INTENT_DEVICE_FW_VERSION", "1"));
        open(DeviceDiagnosisActivity.class, dev);
        open(DeviceFeedbackActivity.class, new Intent());
        open(DeviceGroupListSetActivity.class, new Intent(dev).putExtra("did", did));
        open(DeviceShortcutActivity.class, new Intent().putExtra("INTENT_SHORTCUT_DID", did).putExtra("INTENT_SHORTCUT_FID", familyId));
        open(DeviceIFTTTListActivity.class, dev);
        open(DevicePayTipsActivity.class, new Intent(dev).putExtra("did", did));
        open(GroupTypeActivity.class, new Intent());
        open(DeviceGroupAttrActivity.class, new Intent().putExtra("did", did));
        // An empty device array with a single pid, the gateway's, in INTENT_PIDS.
        open(GroupDeviceListSelectActivity.class, new Intent().putParcelableArrayListExtra("INTENT_ARRAY", new ArrayList<>())
                .putStringArrayListExtra("INTENT_PIDS", new ArrayList<>(Collections.singletonList(gateway.getProductId()))).putExtra("INTENT_NAME", "Plugs"));
        open(IBGDeviceMainActivity.class, dev);
        open(IBGDeviceBrandListActivity.class, dev);
        open(IBGDeviceBrandSerachActivity.class, new Intent().putExtra("INTENT_VALUE", new ArrayList<>()));
        open(InstallDevicePrepareActivity.class, new Intent(dev).putExtra("INTENT_VALUE", product));
        open(InstallDeviceInputMoreActivity.class, new Intent(dev).putExtra("INTENT_PRODUCT", product).putExtra("INTENT_PACKAGE", new IBGInstallPackageInfo()));
        // INTENT_IP is given as a host name string.
        open(InstallDeviceStepActivity.class, new Intent(dev).putExtra("INTENT_PRODUCT", product).putExtra("INTENT_PACKAGE", new IBGInstallPackageInfo()).putExtra("INTENT_IP", "nas.local"));
        open(ExternalSubDeviceListActivity.class, new Intent(dev).putExtra("INTENT_VALUE", service));
        open(IBGExternalDeviceInfoSetActivity.class, new Intent(dev).putExtra("INTENT_VALUE", service));
        open(IBGSubDeviceInfoActivity.class, new Intent(dev).putExtra("INTENT_PRODUCT", product).putExtra("INTENT_DNADEVICE", dna));
        open(IBGDeviceRoomSetActivity.class, new Intent(dev).putExtra("INTENT_DNADEVICE", dna));

        // Comparing with an empty list rather than asserting emptiness makes the failure message
        // print every collected entry.
        assertEquals(new ArrayList<String>(), mFailed);
    }
}
