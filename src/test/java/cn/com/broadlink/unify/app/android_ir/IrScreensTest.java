/*
 * Opens each remote-control, Roku and TV guide screen under Robolectric through one helper that
 * hands the class and intent to SceneTestSupport.assertOpens. The single test first starts
 * CloudServer on port 8443, makes "f" the current family and saves two IR devices to the local IR
 * database. It also fetches an IR tree and builds a brand and a channel. It then opens the screens
 * in groups by the extras they read: none, a TV device with a title, a device type, a brand and IR
 * tree, a channel, or a Roku device. All of this data exists before the first screen is opened.
 */
package cn.com.broadlink.unify.app.android_ir;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cloud.CloudServer;
import roku.RokuEcpServer;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.unify.app.android_ir.constants.ConstantsIr;
import cn.com.broadlink.unify.app.android_ir.view.activity.*;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.app.roku.activity.RokuAppsActivity;
import cn.com.broadlink.unify.app.roku.activity.RokuRemoteActivity;
import cn.com.broadlink.unify.app.roku.activity.RokuTvChannelsActivity;
import cn.com.broadlink.unify.app.tvguide.activity.AddProgramChannelActivity;
import cn.com.broadlink.unify.app.tvguide.activity.ProgramChannelActivity;
import cn.com.broadlink.unify.app.tvguide.activity.ReservationProgramActivity;
import cn.com.broadlink.unify.app.tvguide.activity.SearchChannelActivity;
import cn.com.broadlink.unify.app.tvguide.activity.SelectChannelActivity;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.IrTreeResult;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

/**
 * The remote, Roku and TV guide screens open with what their callers pass and find their views.
 */
@RunWith(RobolectricTestRunner.class)
public class IrScreensTest {

    /**
     * Lets the loops call a short name; any IllegalAccessException from
     * SceneTestSupport.assertOpens passes straight to the test.
     */
    private static void open(Class<? extends Activity> clazz, Intent intent) throws IllegalAccessException {
        SceneTestSupport.assertOpens(clazz, intent);
    }

    /**
     * Gives the device a new id from IRDeviceInfo.getNewDid(), a name from its type (type 1 gives
     * "Remote 1") and family "f", the family the test makes current. It then saves the device
     * through DBIRCodeHelper with two empty lists, so screens that read the database find it.
     */
    private static IRDeviceInfo device(int type, String codeUrl) {
        IRDeviceInfo device = new IRDeviceInfo();
        device.setId(IRDeviceInfo.getNewDid());
        device.setName("Remote " + type);
        device.setType(type);
        device.setFamilyId("f");
        device.setCodeUrl(codeUrl);
        new DBIRCodeHelper().saveIrDevice(device, new ArrayList<>(), new ArrayList<>());
        return device;
    }

    @Test
    public void screensOpen() throws Exception {
        CloudServer.start(8443);
        cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper.setCurtFamilyID("f");
        // A type 1 device with no code URL is the TV used by most screens below.
        IRDeviceInfo tv = device(1, null);
        // The type 3 device's code URL fills ConstantsIr.DOWNLOAD_AC_FILE_PATH with the SDK's
        // licence id and "ac-daikin-1", so the URL depends on BLLet.getLicenseId() at run time.
        IRDeviceInfo ac = device(3, String.format(ConstantsIr.DOWNLOAD_AC_FILE_PATH, BLLet.getLicenseId(), "ac-daikin-1"));
        IRBrandInfo brand = new IRBrandInfo();
        brand.setBrand("Samsung");
        // Blocks on the first emission of getIrTree(1, 11), so the tree is a finished value by the
        // time it goes into the matching intents.
        IrTreeResult tree = new BLIRCodeManager().getIrTree(1, 11).blockingFirst();
        IRChannelInfo channel = new IRChannelInfo();
        channel.setName("BBC One");
        // The channel points at the TV by its id.
        channel.setDeviceId(tv.getId());

        // These screens are opened with an intent carrying no extras.
        for (Class<? extends Activity> c : java.util.Arrays.asList(SelectAreaActivity.class, IrVerificationCodeActivity.class,
                AddTvReadyActivity.class, IrDeviceTypeSelectActivity.class, IrBluetoothHintActivity.class,
                SearchChannelActivity.class, ProgramChannelActivity.class, ReservationProgramActivity.class,
                AddProgramChannelActivity.class, SelectChannelActivity.class)) {
            open(c, new Intent());
        }
        for (Class<? extends Activity> c : java.util.Arrays.asList(IrDeviceBackUpActivity.class, ChannelListActivity.class,
                AddDeviceFinishActivity.class, ManageChannelActivity.class, IrDeviceInfoActivity.class,
                NoProviderActivity.class, IrDeviceAttrActivity.class, ProviderInfoActivity.class,
                AddDeviceSuccessActivity.class, SelectProviderActivity.class, AddChannelActivity.class, TvMainActivity.class,
                StbMainActivity.class, TvBoxMainActivity.class, ProjectorMainActivity.class, SpeakerMainActivity.class,
                DvDOrAmplifierActivity.class, IrCommonPanelActivity.class, AddDeviceSetNameActivity.class)) {
            // Each of these screens gets the TV under INTENT_DEVICE_INFO and the title "TV".
            open(c, new Intent().putExtra("INTENT_DEVICE_INFO", tv).putExtra("INTENT_TITLE", "TV"));
        }
        open(AirConditionMainActivity.class, new Intent().putExtra("INTENT_DEVICE_INFO", ac));
        // This screen reads the device under "deviceInfo", not INTENT_DEVICE_INFO.
        open(IrDeviceLinkActivity.class, new Intent().putExtra("deviceInfo", tv));
        for (Class<? extends Activity> c : java.util.Arrays.asList(DeviceBrandListActivity.class,
                OfficialBrandSearchActivity.class, UserBrandSearchActivity.class, AddOtherDeviceReadyActivity.class)) {
            open(c, new Intent().putExtra("INTENT_DEVICE_TYPE", 1));
        }
        // Here the brand is passed as the plain string "Samsung", while the match intent below
        // passes an IRBrandInfo under the same key.
        open(IrAddWishActivity.class, new Intent().putExtra("INTENT_DEVICE_TYPE", 1).putExtra("INTENT_BRAND_INFO", "Samsung"));
        open(IrMatchFailActivity.class, new Intent().putExtra("INTENT_DEVICE_TYPE", 1).putExtra("INTENT_BRAND_INFO", "Samsung"));
        open(IrDeviceBackupListActivity.class, new Intent().putExtra("INTENT_DEVICE_TYPE", 1)
                .putExtra("INTENT_CODE_RESULT", new ArrayList<>()));
        Intent match = new Intent().putExtra("INTENT_DEVICE_TYPE", 1).putExtra("INTENT_BRAND_INFO", brand)
                .putExtra("INTENT_IR_TREE", tree);
        open(IrTreeHotSelectActivity.class, match);
        open(IrTreeKeyMatchActivity.class, match);
        // new Intent(match) copies match's extras and then replaces INTENT_DEVICE_TYPE with 3. The
        // match intent itself keeps type 1 for the two screens opened before this one.
        open(AcHotSelectActivity.class, new Intent(match).putExtra("INTENT_DEVICE_TYPE", 3));
        open(ChannelRenameActivity.class, new Intent().putExtra("INTENT_CHANNEL_INFO", channel));
        // Type 1002 marks the Roku device. Its host is set after it is saved, so only the object
        // placed in the intents below carries the address.
        IRDeviceInfo roku = device(1002, null);
        // The host is the address that RokuEcpServer reports after being started with 0.
        roku.setHost(RokuEcpServer.start(0).address());
        open(RokuRemoteActivity.class, new Intent().putExtra("deviceInfo", roku));
        open(RokuAppsActivity.class, new Intent().putExtra("deviceInfo", roku).putParcelableArrayListExtra("apps", new ArrayList<>()));
        // This screen reads the device under "rkdeviceInfo", unlike the two Roku screens above.
        open(RokuTvChannelsActivity.class, new Intent().putExtra("rkdeviceInfo", roku)
                .putParcelableArrayListExtra("channels", new ArrayList<>()));
    }
}
