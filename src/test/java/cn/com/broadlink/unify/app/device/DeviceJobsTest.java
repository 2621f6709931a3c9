/*
 * Drives the device screens under Robolectric. Before each test a new family is signed in. A test
 * then adds endpoints through one BLEndpointDataManager and opens an activity with extras. It acts
 * on the activity's views, adapters or presenter, waits with SceneTestSupport.await, and checks
 * the result through the data manager, the IBG or IFTTT services, the SDK controller or the
 * cloud's recorded feedback. Helpers build devices with a fixed cookie, pass started intents and
 * results between screens, switch the signed-in user, and call the Cordova bridge plugin of a
 * control page. Some tests write static state: AppFunctionConfigs flags, DeviceModeConfig.type and
 * the RxJava scheduler handlers; the handlers are put back in finally blocks.
 */
package cn.com.broadlink.unify.app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.net.SocketTimeoutException;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import io.reactivex.Observable;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;

import android.content.pm.ShortcutManager;
import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.activity.DeviceDiagnosisActivity;
import cn.com.broadlink.unify.app.device.activity.DiagnosisReportActivity;
import cn.com.broadlink.unify.app.device.presenter.DeviceDiagnosisPresenter;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import com.alibaba.fastjson.JSONObject;
import cloud.CloudServer;
import cn.com.broadlink.uiwidget.dialog.BLCommonListDialog;
import cn.com.broadlink.unify.app.device.activity.DeviceFeedbackActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceIFTTTListActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceIFTTTModifyActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceShortcutActivity;
import cn.com.broadlink.unify.app.device.activity.VirtualDeviceExperienceActivity;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventDeviceInfo;
import cn.com.broadlink.unify.libs.h5_bridge.constants.DeviceModeConfig;
import cn.com.broadlink.unify.app.device.activity.DeviceAttrActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceSetNameActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceFirmwareActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceGroupSetActivity;
import cn.com.broadlink.unify.app.device.activity.DevicePhotoLibraryActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceShareActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceShareInfoActivity;
import cn.com.broadlink.unify.app.device.activity.ShareDeviceAttrActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceH5Activity;
import cn.com.broadlink.unify.app.device.activity.DeviceInfoActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceQrCodeShareActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceSNInputActivity;
import cn.com.broadlink.unify.app.device.activity.SubDeviceListActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGExternalDeviceInfoSetActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.ExternalSubDeviceListActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGDeviceBrandListActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGDeviceBrandSerachActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGDeviceRoomSetActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGSubDeviceInfoActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.InstallDeviceInputMoreActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.InstallDevicePrepareActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.InstallDeviceStepActivity;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGSubDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductUIScriptVersion;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultQueryIBGDeviceList;
import cn.com.broadlink.unify.libs.data_logic.bwp.service.IBGService;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevApplianceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataGetQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultGetEndpointInfoListByQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.data.control.DirectiveEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControler;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

/**
 * The device jobs (device info and SN, rename and room, naming a group, sub-devices, the share
 * code, sharing and giving back, the control page, firmware upgrade, deleting, the icon from the
 * image library, a gateway's external devices) through the device screens against the cloud and
 * SDK stand-ins, and the naming rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * Used both to add devices and to read back what screens saved. JUnit makes a new test
     * instance for each test, so each test gets its own manager.
     */
    private final BLEndpointDataManager mDataManager = new BLEndpointDataManager(new EndpointServiceAPI());
    /**
     * Set by signIn before each test; every added device is stamped with this family.
     */
    private String mFamilyId;

    @Before
    public void signIn() throws Exception {
        // Every helper and assertion in the test works in the family id returned here.
        mFamilyId = SceneTestSupport.signInWithFamily();
    }

    private BLEndpointInfo addDevice(String id, String name, String roomId, String gatewayId) {
        // Devices added through this overload all share one product id; only addPlug and the
        // external-device tests use other products.
        return addDevice(id, "000000000000000000000000c0270000", name, roomId, gatewayId);
    }

    /** A plug of the catalogue, set up as a configured device is (its key in the cookie), in the SDK. */
    private BLEndpointInfo addPlug(String id, String name) {
        // The device is first added with the plug product id and its cookie.
        BLEndpointInfo plug = addDevice(id, "00000000000000000000000049750000", name, "room1", null);
        // Reloads the endpoint list and waits for it. The method then returns the manager's own
        // record for the id rather than the object built here, so tests work with what the manager
        // holds after the reload.
        mDataManager.endpointList(false).blockingFirst();
        return mDataManager.endpointInfo(id);
    }

    private BLEndpointInfo addDevice(String id, String pid, String name, String roomId, String gatewayId) {
        BLEndpointInfo info = new BLEndpointInfo();
        info.setEndpointId(id);
        info.setProductId(pid);
        // The cookie is the Base64 of a JSON object with an aeskey, terminalid 1 and an empty
        // heartbeatHost, encoded by EndpointUtils.getBase64.
        info.setCookie(EndpointUtils.getBase64("{\"aeskey\":\"00112233445566778899aabbccddeeff\",\"terminalid\":1,\"heartbeatHost\":\"\"}"));
        info.setFriendlyName(name);
        info.setRoomId(roomId);
        info.setGatewayId(gatewayId);
        info.setFamilyId(mFamilyId);
        // Fails the test during setup if the manager does not report the add as successful, so
        // later assertions never run on a device that was not added.
        assertTrue(mDataManager.addEndpoint(mFamilyId, info).blockingFirst().isSuccess());
        return info;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // Sets the component explicitly and copies in the caller's extras, so callers pass a bare
        // intent that holds only extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        // Robolectric's setup() runs create, start, post-create, resume and makes the activity
        // visible, so the views are bound when the test touches them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theInfoScreenOfASubDeviceShowsItsGateway() {
        // The hub has no gateway; the sensor added next names the hub's id as its gateway.
        BLEndpointInfo hub = addDevice("00000000000000000000a1b2c3d4e602", "Hub", "room1", null);
        BLEndpointInfo sensor = addDevice("00000000000000000000a1b2c3d4e603", "Motion sensor", "room1", hub.getEndpointId());

        DeviceInfoActivity screen = open(DeviceInfoActivity.class, new Intent().putExtra("INTENT_DEVICE", sensor));

        // Only a sub-device should show the parent-device row, and the gateway status row must
        // have a value.
        assertEquals(View.VISIBLE, screen.mLLParentDevice.getVisibility());
        assertNotNull(screen.mSivGatewayStatus.getValue());
    }

    /** A sub-device controlled through the cloud goes through its gateway: the gateway's keys, the sub-device paired. */
    @Test
    public void theCloudControlOfASubDeviceGoesThroughItsGateway() {
        BLEndpointInfo hub = addDevice("00000000000000000000a1b2c3d4e604", "Hub", "room1", null);
        BLEndpointInfo sensor = addDevice("00000000000000000000a1b2c3d4e605", "Door sensor", "room1", hub.getEndpointId());

        // Reads the pairing that EndpointControler builds for the sensor. Its own did must be the
        // sensor's, while the device in its cookie must be the hub.
        DirectiveEndpoint.PairedInfo paired = EndpointControler.getInstance().directiveEndpoint(sensor.getEndpointId()).getDevicePairedInfo();
        assertEquals(sensor.getEndpointId(), paired.getDid());
        assertEquals(hub.getEndpointId(), paired.getCookieInfo().getDevice().getDid());
    }

    /** The info screen of a device removed meanwhile keeps showing it when it comes back to the front. */
    @Test
    public void theInfoScreenOfADeviceRemovedMeanwhileComesBackToTheFront() {
        BLEndpointInfo lamp = addDevice("00000000000000000000a1b2c3d4e641", "Lamp", "room1", null);
        ActivityController<DeviceInfoActivity> screen = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("INTENT_DEVICE", lamp)).setup();
        // The device is deleted from the database only after the screen is built. The two pause
        // and resume cycles then make the screen reload with the record gone.
        mDataManager.deleteDBEndpoint(lamp.getEndpointId());

        screen.pause().resume().pause().resume();
        // The screen must still hold the same endpoint after coming back.
        assertEquals(lamp.getEndpointId(), screen.get().mEndpointInfo.getEndpointId());
    }

    @Test
    public void theSnIsSavedToTheCloudAndTheScreenCloses() throws Exception {
        BLEndpointInfo lamp = addDevice("00000000000000000000a1b2c3d4e5f5", "Lamp", "room1", null);
        DeviceSNInputActivity screen = open(DeviceSNInputActivity.class, new Intent().putExtra("INTENT_DEVICE", lamp));

        screen.mIptSN.setText("SN0042");
        // The click starts the save; the screen finishing marks the answer.
        screen.mSaveBtn.performClick();

        SceneTestSupport.await(screen::isFinishing);
        // The SN is read back from the manager's extend info, not from the screen.
        assertEquals("SN0042", mDataManager.endpointInfo(lamp.getEndpointId()).getExtendInfo().getSn());
    }

    @Test
    public void renameAndMoveReachTheCloudAndTheCache() throws Exception {
        BLEndpointInfo lamp = addDevice("00000000000000000000a1b2c3d4e5f6", "Lamp", "room1", null);
        DeviceSNInputActivity screen = open(DeviceSNInputActivity.class, new Intent().putExtra("INTENT_DEVICE", lamp));

        // Calls the presenter directly, skipping the input field. The SN screen finishes on the
        // rename's answer, so await waits for that answer.
        screen.mDeviceAttrPresenter.modifyName(lamp, "Desk lamp");
        SceneTestSupport.await(screen::isFinishing);
        assertEquals("Desk lamp", mDataManager.endpointInfo(lamp.getEndpointId()).getFriendlyName());

        // Passes the record re-read from the manager, which already has the new name. The wait
        // polls the manager's room id, because the screen is already finishing.
        screen.mDeviceAttrPresenter.modifyRoom(mDataManager.endpointInfo(lamp.getEndpointId()), "room2");
        SceneTestSupport.await(() -> "room2".equals(mDataManager.endpointInfo(lamp.getEndpointId()).getRoomId()));
    }

    /** The device settings' name row opens the rename screen; a name with an apostrophe is kept. */
    @Test
    public void aNameWithAnApostropheIsSavedThroughTheRenameScreen() throws Exception {
        BLEndpointInfo lamp = addPlug("00000000000000000000a1b2c3d4e5f9", "Lamp");
        // The settings screen is opened by "did" alone and looks the device up itself.
        DeviceAttrActivity settings = open(DeviceAttrActivity.class, new Intent().putExtra("did", lamp.getEndpointId()));
        settings.mSivDeviceName.performClick();
        // Builds the rename screen from the intent that the name row actually started.
        FindDeviceSetNameActivity screen = Robolectric.buildActivity(FindDeviceSetNameActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        screen.mInputName.setText("Bob's lamp");
        screen.mSave.performClick();
        SceneTestSupport.await(screen::isFinishing);

        // Checked once straight after saving, and again after the list is reloaded, so the
        // apostrophe must also survive the reload.
        assertEquals("Bob's lamp", mDataManager.endpointInfo(lamp.getEndpointId()).getFriendlyName());
        mDataManager.endpointList(false).blockingFirst();
        assertEquals("Bob's lamp", mDataManager.endpointInfo(lamp.getEndpointId()).getFriendlyName());
    }

    @Test
    public void aNameTakenInTheRoomIsRefusedBeforeAnyRequest() throws Exception {
        addDevice("00000000000000000000a1b2c3d4e5f7", "Fan", "room1", null);
        BLEndpointInfo heater = addDevice("00000000000000000000a1b2c3d4e5f8", "Heater", "room1", null);
        DeviceSNInputActivity screen = open(DeviceSNInputActivity.class, new Intent().putExtra("INTENT_DEVICE", heater));

        // There is no await: the name clash with "Fan" in the same room must be caught at once,
        // before any request.
        screen.mDeviceAttrPresenter.modifyName(heater, "Fan");

        assertFalse(screen.isFinishing());
        // The stored name stays "Heater", which shows nothing was sent.
        assertEquals("Heater", mDataManager.endpointInfo(heater.getEndpointId()).getFriendlyName());
    }

    private Intent groupExtras(BLEndpointInfo device, String applianceName) {
        // Builds a group named "Socket 1" over the param "pwr1", plus an appliance carrying the
        // name the group screen proposes.
        BLProductProfileInfo.GroupInfo socket = new BLProductProfileInfo.GroupInfo();
        socket.setName("Socket 1");
        socket.setParams(Collections.singletonList("pwr1"));
        BLDevApplianceInfo appliance = new BLDevApplianceInfo();
        appliance.setName(applianceName);
        // The screen reads the device id under "did", the group under "group" and the appliance
        // under INTENT_APPLIANCE.
        return new Intent().putExtra("did", device.getEndpointId()).putExtra("group", socket).putExtra("INTENT_APPLIANCE", appliance);
    }

    @Test
    public void aGroupMayNotTakeTheNameOfAnotherDeviceInTheRoom() throws Exception {
        addDevice("00000000000000000000a1b2c3d4e5fa", "Kettle", "room1", null);
        BLEndpointInfo strip = addDevice("00000000000000000000a1b2c3d4e5fb", "Power strip", "room1", null);
        // The appliance name "Kettle" is the name of another device in room1.
        DeviceGroupSetActivity screen = open(DeviceGroupSetActivity.class, groupExtras(strip, "Kettle"));

        screen.mDoneBtn.performClick();

        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.mTvErrorNameRepetitionHint.getVisibility());
        // No group was written to the strip, because its vGroup is still null.
        assertEquals(null, mDataManager.endpointInfo(strip.getEndpointId()).getVGroup());
    }

    @Test
    public void subDevicesAreListedAndShareWithTheirGateway() throws Exception {
        BLEndpointInfo hub = addDevice("00000000000000000000a1b2c3d4e600", "Hub", "room1", null);
        addDevice("00000000000000000000a1b2c3d4e601", "Door sensor", "room1", hub.getEndpointId());

        SubDeviceListActivity list = open(SubDeviceListActivity.class, new Intent().putExtra("INTENT_ID", hub.getEndpointId()));
        // Only the sensor whose gateway id is the hub's should be listed.
        assertEquals(1, list.mSubEndpointInfos.size());
        assertEquals("Door sensor", list.mSubEndpointInfos.get(0).getFriendlyName());

        DeviceQrCodeShareActivity share = open(DeviceQrCodeShareActivity.class, new Intent().putExtra("INTENT_DEVICE", hub));
        // The share button is enabled once the share code is ready; the failure text must stay
        // hidden.
        SceneTestSupport.await(share.mBtnShare::isEnabled);
        assertEquals(View.GONE, share.mTvCreateQrcodeFailed.getVisibility());
    }

    @Test
    public void aNewerFirmwareIsOfferedAndTheUpgradeReachesTheDevice() throws Exception {
        BLEndpointInfo plug = addPlug("00000000000000000000a1b2c3d4e611", "Kitchen plug");
        DeviceFirmwareActivity screen = open(DeviceFirmwareActivity.class, new Intent().putExtra("INTENT_DEVICE", plug));

        // Waits until the changelog of the offered version shows "Fixes the timer", which means
        // the newer firmware was found.
        SceneTestSupport.await(() -> screen.mTVFwVersionLog.getText().toString().equals("Fixes the timer"));
        screen.mBtnFwUpdate.performClick();

        // Polls the SDK until the device reports version "2", so the upgrade request has reached
        // the device.
        SceneTestSupport.await(() -> "2".equals(BLLet.Controller.queryFirmwareVersion(plug.getEndpointId()).getVersion()));
    }

    @Test
    public void aDeletedDeviceLeavesTheCloudAndItsSettingsClose() throws Exception {
        BLEndpointInfo plug = addPlug("00000000000000000000a1b2c3d4e612", "Old plug");
        DeviceAttrActivity screen = open(DeviceAttrActivity.class, new Intent().putExtra("did", plug.getEndpointId()));

        // The presenter delete is called directly, not through the confirm dialog.
        screen.mDeviceAttrPresenter.deleteEndpoint(plug.getEndpointId());

        SceneTestSupport.await(screen::isFinishing);
        // Reloads the list from the cloud, so a null record means the cloud no longer has the
        // device, not only the cache.
        mDataManager.endpointList(false).blockingFirst();
        assertNull(mDataManager.endpointInfo(plug.getEndpointId()));
    }

    @Test
    public void aPictureOfTheImageLibraryBecomesTheDeviceIcon() throws Exception {
        String did = addPlug("00000000000000000000a1b2c3d4e613", "Lamp plug").getEndpointId();
        // Turns on the icon row; this is a static flag in AppFunctionConfigs.
        AppFunctionConfigs.device.devAttributeIcon = true;
        DeviceAttrActivity settings = open(DeviceAttrActivity.class, new Intent().putExtra("did", did));

        settings.mIVDeivceIcon.performClick();
        // Keeps the exact request intent, so the library's result is later delivered against that
        // same request.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        DevicePhotoLibraryActivity library = Robolectric.buildActivity(DevicePhotoLibraryActivity.class, pick).setup().get();
        // The library loads its pictures asynchronously; the test waits for all three.
        SceneTestSupport.await(() -> library.mPhotoList.size() == 3);
        // Picks the second picture (index 1) through the adapter's click listener.
        library.mPhotoLibraryAdapter.mOnClickListener.onClick(1);
        // Hands the library's result intent back to the settings screen with RESULT_OK, as Android
        // would when the library closes.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(library).getResultIntent());

        // The saved icon must equal the picked picture's entry in the library list.
        SceneTestSupport.await(() -> library.mPhotoList.get(1).equals(mDataManager.endpointInfo(did).getIcon()));
    }

    private static String[] signedInUser() {
        BLAccountCacheHelper user = BLAccountCacheHelper.userInfo();
        // Array order is user id, account, session, current family id; signInAs reads it back in
        // this order.
        return new String[]{user.getUserId(), user.getAccount(), user.getSession(), BLFamilyCacheHelper.curtFamilyID()};
    }

    private static void signInAs(String[] user) {
        // Logs in again with the stored id, account and session; the other login arguments are
        // null or fixed values.
        BLAccountCacheHelper.userInfo().login(user[0], user[1], null, null, null, null, user[2], 1, "86");
        // Restores the family that belonged to that user.
        BLFamilyCacheHelper.setCurtFamilyID(user[3]);
    }

    @Test
    public void aDeviceSharedByCodeIsListedForItsOwnerAndTheGuestMayGiveItBack() throws Exception {
        BLEndpointInfo plug = addPlug("00000000000000000000a1b2c3d4e614", "Shared plug");
        ParamGetQrCode asked = new ParamGetQrCode();
        asked.setEndpointId(plug.getEndpointId());
        // Asks for a share code covering only this plug and takes the code string from the
        // answer's data.
        String code = mDataManager.getQrCode(Collections.singletonList(asked)).blockingFirst().dataInfo(DataGetQrCode.class).getQrcode();
        // The owner's identity is saved before the second sign-in replaces it.
        String[] owner = signedInUser();

        // Signs in a new user with its own family; this user is the guest.
        SceneTestSupport.signInWithFamily();
        String[] guest = signedInUser();
        // The guest fetches the devices that the code offers, which the share screen expects as a
        // parcelable list.
        ArrayList<ResultGetEndpointInfoListByQrCode.EndpointInfo> offered = new ArrayList<>(mDataManager.getEndpointInfoListByQrCode(code).blockingFirst().getData());
        DeviceShareInfoActivity offer = open(DeviceShareInfoActivity.class, new Intent().putExtra("qrCode", code).putParcelableArrayListExtra("endpointInfoList", offered));
        // Accepting the offer finishes the screen once the cloud has answered.
        offer.mButtonAccept.performClick();
        SceneTestSupport.await(offer::isFinishing);
        // The guest's phone keeps the device among its shares only, not in a family's devices.
        mDataManager.getDBHelper().deleteEndpointInfos(owner[3]);
        // Opens the shared-device settings by id; the name row must show the owner's name for the
        // plug.
        ShareDeviceAttrActivity shared = open(ShareDeviceAttrActivity.class, new Intent().putExtra("did", plug.getEndpointId()));
        assertEquals("Shared plug", shared.mSivDeviceName.getValue());
        // The sharer row fills in asynchronously; the wait needs a non-empty value.
        SceneTestSupport.await(() -> shared.mSivDeviceSharer.getValue() != null && !shared.mSivDeviceSharer.getValue().isEmpty());

        signInAs(owner);
        // Back as the owner, the share screen lists the users the plug is shared with.
        DeviceShareActivity members = open(DeviceShareActivity.class, new Intent().putExtra("INTENT_DEVICE", plug));
        SceneTestSupport.await(() -> members.mUserInfoList.size() == 1);
        // Exactly one member is listed, and it is the guest's user id.
        assertEquals(guest[0], members.mUserInfoList.get(0).getUserid());

        // Switches back to the guest, whose settings screen is still open, before giving the
        // device back.
        signInAs(guest);
        shared.mSivDeviceDeleteDevice.performClick();
        // Finds the dialog's remove button by its localised text and clicks it.
        assertTrue(SceneTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_device_shared_member_remove)));
        SceneTestSupport.await(shared::isFinishing);
        signInAs(owner);
        // Once the give-back is done, the owner's list of share users for the plug is empty.
        assertTrue(mDataManager.queryShareUserInfo(plug.getEndpointId()).blockingFirst().getInfo().isEmpty());
    }

    @Test
    public void anExternalDeviceOfAGatewayIsRenamedInTheGatewaysList() throws Exception {
        BLEndpointInfo gateway = addPlug("00000000000000000000a1b2c3d4e615", "Gateway");
        IBGDeviceServiceInfo nas = addNas(gateway);
        // The gateway goes under INTENT_DEVICE, the NAS entry under INTENT_VALUE, and false under
        // INTENT_ID.
        IBGExternalDeviceInfoSetActivity screen = open(IBGExternalDeviceInfoSetActivity.class,
                new Intent().putExtra("INTENT_DEVICE", gateway).putExtra("INTENT_VALUE", nas).putExtra("INTENT_ID", false));

        screen.mITVName.setText("Media server");
        screen.mBtnSave.performClick();

        SceneTestSupport.await(screen::isFinishing);
        // Reads the gateway's list back from IBGService and checks that its first entry was
        // renamed.
        assertEquals("Media server", new IBGService().queryDeviceList(gateway).blockingFirst()
                .getData().getSubservice_entities().get(0).getName());
    }

    /** Leaving the rename screen of a gateway's external device while its rename waits cancels it. */
    @Test
    public void leavingTheExternalDeviceRenameScreenCancelsTheRename() throws Exception {
        BLEndpointInfo gateway = addPlug("00000000000000000000a1b2c3d4e616", "Gateway");
        IBGDeviceServiceInfo nas = addNas(gateway);
        ActivityController<IBGExternalDeviceInfoSetActivity> screen = Robolectric.buildActivity(IBGExternalDeviceInfoSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IBGExternalDeviceInfoSetActivity.class)
                        .putExtra("INTENT_DEVICE", gateway).putExtra("INTENT_VALUE", nas).putExtra("INTENT_ID", false)).setup();
        // The rename runs on the io scheduler: the test holds it there until the screen is gone.
        TestScheduler io = new TestScheduler();
        // From here every io-scheduled task goes to the TestScheduler and runs only when
        // triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            screen.get().mITVName.setText("Media server");
            screen.get().mBtnSave.performClick();
            // The screen is paused, stopped and destroyed while the rename is still queued.
            screen.pause().stop().destroy();
            // Runs the queued rename only after the screen is gone.
            io.triggerActions();
        } finally {
            // Puts the default io scheduler back even if a step above throws, so later tests are
            // not left on the held scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Runs anything posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The entry still has its first name "NAS", so the rename never reached the gateway's
        // list.
        assertEquals("NAS", new IBGService().queryDeviceList(gateway).blockingFirst()
                .getData().getSubservice_entities().get(0).getName());
    }

    /** A rename that fails on the network reaches the screen as an answer; the SN screen closes on any answer. */
    @Test
    public void aRenameThatFailsOnTheNetworkIsReportedToTheScreen() throws Exception {
        BLEndpointInfo lamp = addDevice("00000000000000000000a1b2c3d4e617", "Lamp", "room1", null);
        DeviceSNInputActivity screen = open(DeviceSNInputActivity.class, new Intent().putExtra("INTENT_DEVICE", lamp));
        // Replaces the presenter's data manager with one whose rename always fails with a
        // SocketTimeoutException.
        screen.mDeviceAttrPresenter.mBLEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI()) {
            @Override
            public Observable<BaseDataResult> modifyEndpointName(String endOrPid, String newName) {
                return Observable.error(new SocketTimeoutException());
            }
        };

        screen.mDeviceAttrPresenter.modifyName(lamp, "Desk lamp");

        // The screen must still finish, because an error also counts as an answer.
        SceneTestSupport.await(screen::isFinishing);
        // The test's own manager still has the old name, since the failing manager changed
        // nothing.
        assertEquals("Lamp", mDataManager.endpointInfo(lamp.getEndpointId()).getFriendlyName());
    }

    /** A NAS in the gateway's list of external devices, as the cloud keeps it. */
    private static IBGDeviceServiceInfo addNas(BLEndpointInfo gateway) {
        // The NAS has the name "NAS" and the address "nas.local"; the rename tests start from that
        // name.
        IBGDeviceServiceInfo nas = new IBGDeviceServiceInfo();
        nas.setName("NAS");
        nas.setIp("nas.local");
        ResultQueryIBGDeviceList list = new ResultQueryIBGDeviceList();
        // Wraps the entry in a mutable ArrayList rather than the fixed singleton list.
        list.setSubservice_entities(new ArrayList<>(Collections.singletonList(nas)));
        // Stores the one-entry list as the gateway's list and fails the test if the save is not
        // successful.
        assertTrue(new IBGService().setDeviceList(gateway, list).blockingFirst().isSuccess());
        return nas;
    }

    /** What a device page's call into the app's bridge answers (through the plugin Cordova loaded). */
    private static String callBridge(DeviceH5Activity page, String action, Object... args) throws Exception {
        // A one-element array, so the anonymous callback can store the answer where this method
        // can read it.
        final String[] answer = new String[1];
        // The callback id is "1" and the web view is null. Only sendPluginResult is overridden, to
        // keep the result's string message.
        CallbackContext callback = new CallbackContext("1", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result.getStrMessage();
            }
        };
        // Looks up the loaded "BLNativeBridge" plugin and runs the action, with the arguments
        // wrapped in a JSONArray.
        page.mBLWebView.mCordovaWebView.getPluginManager().getPlugin("BLNativeBridge").execute(action, new JSONArray(Arrays.asList(args)), callback);
        // The plugin may answer on another thread; this waits until the callback has stored a
        // message.
        SceneTestSupport.await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void theControlPageLoadsAndItsControlCallSwitchesTheDevice() throws Exception {
        String did = addPlug("00000000000000000000a1b2c3d4e610", "Desk plug").getEndpointId();

        DeviceH5Activity page = open(DeviceH5Activity.class, new Intent().putExtra("did", did));
        // String.valueOf turns a null URL into "null", so the check simply fails until a URL
        // containing "app.html" has loaded.
        SceneTestSupport.await(() -> String.valueOf(shadowOf(page.mBLWebView.mSystemWebView).getLastLoadedUrl()).contains("app.html"));

        // The deviceinfo answer must include the page's device id.
        assertTrue(callBridge(page, "deviceinfo").contains(did));
        // Arguments are the did, an empty string, a set command turning pwr to 1 at index 1, and
        // "dev_ctrl".
        callBridge(page, "devicecontrol", did, "", "{\"act\":\"set\",\"params\":[\"pwr\"],\"vals\":[[{\"val\":1,\"idx\":1}]]}", "dev_ctrl");
        // Reads pwr straight through the SDK, bypassing the page, to see what the device now
        // holds.
        String state = BLLet.Controller.dnaControl(did, null, "{\"act\":\"get\",\"params\":[\"pwr\"],\"vals\":[]}", "dev_ctrl", null);
        // The state string is the failure message, so a failing run shows what was read.
        assertTrue(state, state.contains("\"val\":1"));
    }

    /** A product's pages in a new version at the same address get a new version id, so they are fetched again. */
    @Test
    public void aNewPageVersionAtTheSameAddressGetsANewVersionId() {
        String[] ids = new String[2];
        // Builds two versions that differ only in uiversion, "1" and "2", with the same UI address
        // and script version.
        for (int i = 0; i < 2; i++) {
            ProductUIScriptVersion version = new ProductUIScriptVersion();
            version.setUiurl("https://cloud/ui");
            version.setUiversion(String.valueOf(i + 1));
            version.setScriptversion("1");
            // correctVerId derives the verid from the version's fields; getVerid then reads it.
            version.correctVerId();
            ids[i] = version.getVerid();
        }
        assertNotEquals(ids[0], ids[1]);
    }

    /**
     * Product id of the NAS. It is used to fetch the product detail and to find the installed
     * device in the list.
     */
    private static final String NAS = "000000000000000000000000a0260000";

    /** Opens the screen the given one started for a result, with the intent it was started with. */
    private static <T extends Activity> T nextForResult(Activity from, Class<T> screen) {
        // Peeks rather than takes, so the request stays queued and returnResult can later take it
        // with getNextStartedActivityForResult.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        // Fails at once if the screen started a different activity than the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the screen's result back to the screen that started it for one. */
    private static void returnResult(Activity from, Activity to) {
        // Takes the starting screen's pending request and delivers the finished screen's result
        // code and intent against it.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void aBrandOfTheGatewaysExternalDevicesIsFoundBySearch() throws Exception {
        BLEndpointInfo gateway = addPlug("00000000000000000000a1b2c3d4e620", "Gateway");
        // Loads the family data into HomeFamilyDataModel before the install screen opens.
        HomeFamilyDataModel.getInstance().initFamilyData();
        InstallDevicePrepareActivity prepare = open(InstallDevicePrepareActivity.class, new Intent().putExtra("INTENT_DEVICE", gateway));

        prepare.mSivSelectBrand.performClick();
        // The brand list is the screen that the brand row started for a result.
        IBGDeviceBrandListActivity brands = nextForResult(prepare, IBGDeviceBrandListActivity.class);
        // Waits for both brands to load.
        SceneTestSupport.await(() -> brands.mAllData.size() == 2);
        brands.mLLSearch.performClick();
        IBGDeviceBrandSerachActivity search = nextForResult(brands, IBGDeviceBrandSerachActivity.class);
        // Typing "Syn" must leave exactly one brand.
        search.mETSearch.setText("Syn");
        assertEquals(1, search.mData.size());
        search.mAdapter.mClickListener.onClick(0);
        // Results go back in reverse order: the search screen's to the brand list, then the brand
        // list's to the install screen.
        returnResult(search, brands);
        returnResult(brands, prepare);

        // The brand row shows the chosen brand's name.
        assertEquals("Synology NAS", prepare.mSivSelectBrand.getValue());
    }

    @Test
    public void anExternalDeviceIsInstalledOnTheGatewayAndItsDeviceJoinsTheFamily() throws Exception {
        BLEndpointInfo gateway = addPlug("00000000000000000000a1b2c3d4e621", "Gateway");
        InstallDevicePrepareActivity prepare = open(InstallDevicePrepareActivity.class, new Intent().putExtra("INTENT_DEVICE", gateway));
        // Fetches the NAS product's details and passes them as the brand result, skipping the
        // brand screens.
        BLProductInfo nas = IProductService.Creater.newService().productDetail(new ParamGetProductDetail(NAS)).blockingFirst().getProductinfo();
        prepare.mSivSelectBrand.performClick();
        // The request intent here is taken with getNextStartedActivity, not the for-result
        // variant.
        shadowOf(prepare).receiveResult(shadowOf(prepare).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("INTENT_VALUE", nas));
        prepare.mEtIP.setText("nas.local");
        prepare.mBtnNext.performClick();
        // The next screen starts only after the IP step has been handled; the wait polls for it.
        SceneTestSupport.await(() -> shadowOf(prepare).peekNextStartedActivity() != null);

        InstallDeviceInputMoreActivity login = SceneTestSupport.next(prepare, InstallDeviceInputMoreActivity.class).get();
        login.mVAccountId.setText("admin");
        login.mVAccountPwd.setText("secret");
        // The account and password go to the next step, which SceneTestSupport.next opens.
        login.mBtnNext.performClick();
        InstallDeviceStepActivity steps = SceneTestSupport.next(login, InstallDeviceStepActivity.class).get();

        // A tag on the step screen's next button marks that the steps have ended.
        SceneTestSupport.await(() -> steps.mBtnNext.getTag() != null);
        mDataManager.endpointList(false).blockingFirst();
        // After a reload, some device must have the NAS product id and this gateway's id as its
        // gateway.
        assertTrue(mDataManager.endpointCacheList().stream().anyMatch(e -> NAS.equals(e.getProductId())
                && gateway.getEndpointId().equals(e.getGatewayId())));
    }

    @Test
    public void aDeviceOfAnExternalServiceIsAddedToTheRoomChosenInItsInfo() throws Exception {
        BLEndpointInfo gateway = addPlug("00000000000000000000a1b2c3d4e622", "Gateway");
        IBGSubDeviceInfo camera = new IBGSubDeviceInfo();
        camera.setName("Porch camera");
        camera.setDid("00000000000000000000a1b2c3d4e623");
        camera.setPid("000000000000000000000000a0270000");
        IBGDeviceServiceInfo service = new IBGDeviceServiceInfo();
        service.setName("Camera");
        service.setSubdevice_list(new ArrayList<>(Collections.singletonList(camera)));
        ExternalSubDeviceListActivity list = open(ExternalSubDeviceListActivity.class,
                new Intent().putExtra("INTENT_DEVICE", gateway).putExtra("INTENT_VALUE", service));

        // Clicks the camera through the adapter's listener, passing null as the second argument.
        list.mIBGExternalSubDeviceListAdapter.mOnItemClickListener.onClick(camera, null);
        SceneTestSupport.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        IBGSubDeviceInfoActivity info = SceneTestSupport.next(list, IBGSubDeviceInfoActivity.class).get();
        info.mSivDevicePosition.performClick();
        IBGDeviceRoomSetActivity rooms = nextForResult(info, IBGDeviceRoomSetActivity.class);
        // Picks the first room with a non-null id and finds its index in the list.
        int room = rooms.mRoomList.indexOf(rooms.mRoomList.stream().filter(r -> r.getRoomid() != null).findFirst().get());
        // Clicks that row with a view built by the list's own adapter.
        rooms.mRoomListview.performItemClick(rooms.mRoomListview.getAdapter().getView(room, null, rooms.mRoomListview), room, room);
        rooms.mBtnNext.performClick();
        // The room screen's result goes back to the info screen before saving.
        returnResult(rooms, info);
        info.mBtnSave.performClick();

        SceneTestSupport.await(info::isFinishing);
        mDataManager.endpointList(false).blockingFirst();
        BLEndpointInfo added = mDataManager.endpointInfo(camera.getDid());
        assertEquals("Porch camera", added.getFriendlyName());
        // The added device's room, looked up through BLRoomDataManager, must be the room picked.
        assertEquals(rooms.mRoomList.get(room).getName(), new BLRoomDataManager().roomInfo(added.getRoomId()).getName());
    }

    @Test
    public void feedbackGoesToTheCloudWithTheChosenIssueType() throws Exception {
        // The text under intent_key_report is what the cloud must receive as diagnosereport.
        DeviceFeedbackActivity screen = open(DeviceFeedbackActivity.class, new Intent().putExtra("intent_key_report", "DID:00000000000000000000a1b2c3d4e630"));
        screen.mTvTypeSel.performClick();
        // The type picker is a dialog fragment shown asynchronously; the wait finds it among the
        // screen's fragments.
        SceneTestSupport.await(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BLCommonListDialog));
        BLCommonListDialog types = (BLCommonListDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BLCommonListDialog).findFirst().get();
        // Picking index 1 must show "Control does not work" and send issuetype 2.
        types.mSelectedListener.onSelected(1);
        screen.mEtDesc.setText("The plug goes offline at night");
        screen.mEtMail.setText("me@example.com");
        screen.mBtnSubmit.performClick();

        SceneTestSupport.await(screen::isFinishing);
        // Reads the feedback reports kept by CloudServer and checks the last one.
        java.util.List<JSONObject> reports = CloudServer.start(8443).feedbackReports();
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals("Control does not work", screen.mTvTypeSel.getText().toString());
        assertEquals(2, report.getIntValue("issuetype"));
        assertEquals("DID:00000000000000000000a1b2c3d4e630", report.getString("diagnosereport"));
    }

    @Test
    public void aPinnedShortcutOfTheSettingsOpensTheDevicePage() throws Exception {
        BLEndpointInfo plug = addPlug("00000000000000000000a1b2c3d4e631", "Hall plug");
        AppFunctionConfigs.device.shortcut = true;
        DeviceAttrActivity settings = open(DeviceAttrActivity.class, new Intent().putExtra("did", plug.getEndpointId()));
        // Robolectric's ShortcutManager keeps the shortcuts that were pinned, so the test can read
        // them back.
        ShortcutManager shortcuts = settings.getSystemService(ShortcutManager.class);

        settings.mSivDevShortcut.performClick();
        // Pinning can happen after the click returns; the wait polls for the first pinned
        // shortcut.
        SceneTestSupport.await(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        // The pinned shortcut's own intent is what starts DeviceShortcutActivity.
        Intent launch = shortcuts.getPinnedShortcuts().get(0).getIntent();
        DeviceShortcutActivity shortcut = Robolectric.buildActivity(DeviceShortcutActivity.class, launch).setup().get();

        SceneTestSupport.await(() -> shadowOf(shortcut).peekNextStartedActivity() != null);
        // The shortcut screen must forward to the control page with the same device id under
        // "did".
        Intent page = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(DeviceH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(plug.getEndpointId(), page.getStringExtra("did"));
    }

    /** A device without a name gets its home-screen shortcut from the settings, labelled with its id. */
    @Test
    public void aDeviceWithAnEmptyNameIsPinnedToTheHomeScreen() throws Exception {
        // The device's name is the empty string.
        BLEndpointInfo plug = addPlug("00000000000000000000a1b2c3d4e632", "");
        AppFunctionConfigs.device.shortcut = true;
        DeviceAttrActivity settings = open(DeviceAttrActivity.class, new Intent().putExtra("did", plug.getEndpointId()));
        ShortcutManager shortcuts = settings.getSystemService(ShortcutManager.class);

        settings.mSivDevShortcut.performClick();
        SceneTestSupport.await(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        // With no name, the shortcut label is the endpoint id.
        assertEquals(plug.getEndpointId(), shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
    }

    @Test
    public void theVirtualExperienceOpensTheConfiguredProductsPageInVirtualMode() throws Exception {
        // The product id in this static list is the plug's.
        AppFunctionConfigs.virtualExperience = new ArrayList<>(Collections.singletonList("00000000000000000000000049750000"));
        VirtualDeviceExperienceActivity screen = open(VirtualDeviceExperienceActivity.class, new Intent());

        SceneTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceH5Activity.class.getName(), page.getComponent().getClassName());
        // The page gets a BLEndpointInfo under "deviceInfo" with the listed product id.
        assertEquals("00000000000000000000000049750000", ((BLEndpointInfo) page.getParcelableExtra("deviceInfo")).getProductId());
        // The static mode must be VIRTUAL while the page is open.
        assertEquals(DeviceModeConfig.DeviceType.VIRTUAL, DeviceModeConfig.type);
        // Sets the static mode back to NORMAL once the checks have passed.
        DeviceModeConfig.type = DeviceModeConfig.DeviceType.NORMAL;
    }

    @Test
    public void aNotificationAddedForTheDeviceIsListedAndSwitchedOff() throws Exception {
        BLEndpointInfo plug = addPlug("00000000000000000000a1b2c3d4e632", "Fridge plug");
        DeviceIFTTTModifyActivity add = open(DeviceIFTTTModifyActivity.class, new Intent().putExtra("INTENT_DEVICE", plug));
        // The status row starts a picker for a result; the test answers that request directly with
        // an event it builds.
        add.mSivDeviceStatus.performClick();
        IFTEventDeviceInfo switchedOn = new IFTEventDeviceInfo();
        switchedOn.setIkey_name("Power");
        switchedOn.setRef_value_name("on");
        switchedOn.setIdev_did(plug.getEndpointId());
        // The event is the plug's "Power" reaching "on".
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_EVENT", switchedOn));
        add.mEditNotifiContent.setText("The fridge is on");
        add.mRightBtn.performClick();
        // Saving finishes the screen once the cloud has answered.
        SceneTestSupport.await(add::isFinishing);

        DeviceIFTTTListActivity list = open(DeviceIFTTTListActivity.class, new Intent().putExtra("INTENT_DEVICE", plug));
        SceneTestSupport.await(() -> list.mIftttInfos.size() == 1);
        // Switches the first notification through the adapter's listener, as a tap on its switch
        // would.
        list.mDevNoticaitonSetAdapter.mOnNotificationSwitchListener.onNotifcationSwitchListener(list.mIftttInfos.get(0));

        // Reads the linkage back through BLIFTTTManager until its enable field is 0.
        SceneTestSupport.await(() -> new BLIFTTTManager().getNotifityFTTTListByDid(plug.getEndpointId()).blockingFirst().getLinkages().get(0).getEnable() == 0);
    }

    /** Opens the diagnosis of the device, with location granted and the phone on the given network type. */
    private DeviceDiagnosisActivity openDiagnosis(BLEndpointInfo device, int networkType) {
        // Grants both location permissions on the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Makes a connected network of the given type the active network that the diagnosis sees.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        return open(DeviceDiagnosisActivity.class, new Intent().putExtra("INTENT_DEVICE", device));
    }

    @Test
    public void aDiagnosisWithoutWifiStopsAtTheFirstStepAndItsReportGoesToFeedback() throws Exception {
        // TYPE_MOBILE puts the phone off Wi-Fi.
        DeviceDiagnosisActivity diagnosis = openDiagnosis(addPlug("00000000000000000000a1b2c3d4e634", "Porch plug"), ConnectivityManager.TYPE_MOBILE);

        diagnosis.mBtnBegin.performClick();
        // Begin must show the error at once, with no wait.
        assertEquals(View.VISIBLE, diagnosis.mTvError.getVisibility());
        diagnosis.mBtnReview.performClick();
        DiagnosisReportActivity report = SceneTestSupport.next(diagnosis, DiagnosisReportActivity.class).get();
        // The report text starts with "AppPackage:".
        assertTrue(report.mTvReport.getText().toString().startsWith("AppPackage:"));
        assertTrue(SceneTestSupport.clickText(report.getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_general_button_report_diagnose)));
        Intent feedback = shadowOf(report).getNextStartedActivity();
        assertEquals(DeviceFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback intent carries the whole report text as intent_key_report.
        assertEquals(report.mTvReport.getText().toString(), feedback.getStringExtra("intent_key_report"));
    }

    @Test
    public void aDiagnosisOnWifiFindsThePlugNearbyAndReportsEveryStep() throws Exception {
        BLEndpointInfo plug = addPlug("00000000000000000000a1b2c3d4e635", "Garage plug");
        DeviceDiagnosisActivity diagnosis = openDiagnosis(plug, ConnectivityManager.TYPE_WIFI);
        // The probe window is an RxJava timer on the computation scheduler: the test moves its clock.
        TestScheduler clock = new TestScheduler();
        // The handler is replaced only around the Begin click, so the timer created then runs on
        // the test clock; the default is put back right after.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            diagnosis.mBtnBegin.performClick();
            // A probe time above 0 shows the probe has started and its timer has been created.
            SceneTestSupport.await(() -> diagnosis.mPresenter.mProbeTime > 0);
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        assertEquals(View.VISIBLE, diagnosis.mLayoutStep2.getVisibility());
        // Moving the clock by PROBE_TIME milliseconds ends the probe window.
        clock.advanceTimeBy(DeviceDiagnosisPresenter.PROBE_TIME, TimeUnit.MILLISECONDS);

        // The review button appears only when every step has finished.
        SceneTestSupport.await(() -> diagnosis.mBtnReview.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, diagnosis.mTvError.getVisibility());
        // getLogcat returns the text the report screen will show.
        String report = diagnosis.mPresenter.getLogcat();
        assertTrue(report, report.contains("NetType: WIFI\n"));
        assertTrue(report, report.contains("Device Online Status:LOCAL\n"));
        assertTrue(report, report.contains("3.\nApp API Domain DNS analysis result:"));
        assertTrue(report, report.contains("App API Domain request status:NORMAL("));
        // No test reaches outside: the public site is not reachable.
        assertTrue(report, report.contains("Network Connection status:ERROR("));
        assertTrue(report, report.contains("Device Online Status:REMOTE("));
        assertTrue(report, report.contains("3.Device Auth Info:0("));
        diagnosis.mBtnReview.performClick();
        // The report screen must show exactly the presenter's text.
        assertEquals(report, SceneTestSupport.next(diagnosis, DiagnosisReportActivity.class).get().mTvReport.getText().toString());
    }

    @Test
    public void anUnknownShareCodeSharesNothing() {
        // A 16-character code that was never issued.
        ResultGetEndpointInfoListByQrCode scanned = mDataManager.getEndpointInfoListByQrCode("0123456789abcdef").blockingFirst();
        // The answer must be unsuccessful and carry no data, not an empty list.
        assertTrue(!scanned.isSuccess() && scanned.getData() == null);
    }
}
