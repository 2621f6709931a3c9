package cn.com.broadlink.unify.app.device;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    private final List<String> mFailed = new ArrayList<>();

    private void open(String name, Intent extras) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras);
            Robolectric.buildActivity(c, intent).setup().get();
            System.out.println("PROBE OK " + name);
        } catch (Throwable t) {
            System.out.println("PROBE FAIL " + name);
            t.printStackTrace(System.out);
            mFailed.add(name);
        }
    }

    @Test
    public void screensOpen() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        String did = SceneTestSupport.addPlug(familyId);
        BLEndpointInfo plug = new BLEndpointDataManager(new EndpointServiceAPI()).endpointInfo(did);
        String p = "cn.com.broadlink.unify.app.";
        Intent dev = new Intent().putExtra("INTENT_DEVICE", plug).putExtra("did", did).putExtra("deviceInfo", plug);
        for (String s : new String[]{"device.activity.DeviceShareInfoActivity", "device.activity.DiagnosisReportActivity",
                "device.activity.DeviceAttrActivity", "device.activity.DeviceInfoActivity", "device.activity.DevicePhotoLibraryActivity",
                "device.activity.DeviceIFTTTModifyActivity", "device.activity.DeviceQrCodeShareActivity", "device.activity.DeviceH5Activity",
                "device.activity.SubDeviceListActivity", "device.activity.VirtualDeviceExperienceActivity", "device.activity.DeviceFwHistoryActivity",
                "device.activity.DeviceDiagnosisActivity", "device.activity.DeviceFeedbackActivity", "device.activity.DeviceGroupListSetActivity",
                "device.activity.DeviceShortcutActivity", "device.activity.ShareDeviceAttrActivity", "device.activity.DeviceGroupSetActivity",
                "device.activity.DeviceIFTTTListActivity", "device.activity.DeviceShareActivity", "device.activity.DevicePayTipsActivity",
                "device.activity.DeviceSNInputActivity", "device.activity.DeviceFirmwareActivity",
                "device_group.activity.GroupTypeActivity", "device_group.activity.DeviceGroupAttrActivity",
                "device_group.activity.GroupDeviceListSelectActivity",
                "device_ibg.acivity.IBGSubDeviceInfoActivity", "device_ibg.acivity.IBGDeviceBrandSerachActivity",
                "device_ibg.acivity.IBGDeviceMainActivity", "device_ibg.acivity.IBGExternalDeviceInfoSetActivity",
                "device_ibg.acivity.IBGDeviceBrandListActivity", "device_ibg.acivity.InstallDeviceInputMoreActivity",
                "device_ibg.acivity.InstallDevicePrepareActivity", "device_ibg.acivity.InstallDeviceStepActivity",
                "device_ibg.acivity.ExternalSubDeviceListActivity", "device_ibg.acivity.IBGDeviceRoomSetActivity"}) {
            Intent i = new Intent(dev);
            if (s.contains("IBG") || s.contains("External") || s.contains("Install")) {
                i.putExtra("INTENT_VALUE", new IBGDeviceServiceInfo());
            }
            open(p + s, i);
        }
        System.out.println("PROBE FAILED " + mFailed);
    }
}
