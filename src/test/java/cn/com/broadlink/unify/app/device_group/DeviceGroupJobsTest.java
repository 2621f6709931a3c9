/*
 * Runs the device-group flows under Robolectric. Before each test, a new user signs in with a
 * family, a room named Study and two plugs in that room. Each test then drives the group screens
 * through their public fields and listeners, and checks the outcome with the shared endpoint
 * manager. A group is either built through the screens (type, devices, room, name) or written
 * straight to the cloud by addGroupOfBothPlugs, which passes a group template to addDevice.
 * Asynchronous work is polled with SceneTestSupport.await before any state is read. The endpoint
 * list is reloaded with endpointList(false) before assertions read its cache.
 */
package cn.com.broadlink.unify.app.device_group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import io.reactivex.Observable;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_group.activity.DeviceGroupAttrActivity;
import cn.com.broadlink.unify.app.device_group.activity.GroupDeviceListSelectActivity;
import cn.com.broadlink.unify.app.device_group.activity.GroupTypeActivity;
import cn.com.broadlink.unify.app.device_group.data.DeviceGroupProductData;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.nfc.activity.NfcActionActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceSetNameActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;

/**
 * Device groups: choosing a group type and its devices, creating the group, and its settings
 * (rename, dissolve), through the group screens against the cloud stand-in's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupJobsTest {

    /**
     * PLUG is the product id given to every member plug, the third plug included. PLUG_GROUP is
     * the product id the creation flow must give the new group, as the first test asserts.
     */
    private static final String PLUG = "00000000000000000000000049750000";
    private static final String PLUG_GROUP = "000000000000000000000000a0180000";

    /**
     * One manager serves every helper and assertion in a test. endpointInfo and
     * endpointCacheListByRoom read its cache, so that cache is reloaded after cloud changes before
     * it is checked.
     */
    private final BLEndpointDataManager mDevices = new BLEndpointDataManager(new EndpointServiceAPI());
    private String mFamilyId;
    private String mRoomId;

    @Before
    public void signInWithTwoPlugsInARoom() throws Exception {
        mFamilyId = SceneTestSupport.signInWithFamily();
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Study");
        // The room id is read from the first entry of the add-room response's addroom list.
        mRoomId = new BLRoomDataManager().addRoom(mFamilyId, room).blockingFirst().dataInfo(DataEditRoom.class).getAddroom().get(0).getRoomid();
        new BLRoomDataManager().roomList(mFamilyId, false).blockingFirst();
        addDevice("00000000000000000000a1b2c3d4e701", PLUG, "Desk plug", null);
        addDevice("00680e76ec9338d27903c78bf261096e", PLUG, "Lamp plug", null);
        // The family data is built only after both plugs exist, so the model includes them.
        HomeFamilyDataModel.getInstance().initFamilyData();
        // As the home page does once the devices are loaded: their product's pages and profile come down.
        SceneTestSupport.loadPages(PLUG);
    }

    /**
     * Adds an endpoint in the test's family and room and asserts the cloud accepted it. When a
     * group template is given, the endpoint takes the template's member list and extend data and
     * is flagged with devicetypeFlag 2. The method returns the manager's cached entry after a
     * reload, not the object it built.
     */
    private BLEndpointInfo addDevice(String id, String pid, String name, BLEndpointInfo group) {
        BLEndpointInfo info = new BLEndpointInfo();
        info.setEndpointId(id);
        info.setProductId(pid);
        info.setFriendlyName(name);
        info.setRoomId(mRoomId);
        info.setFamilyId(mFamilyId);
        // The cookie is stored Base64-encoded through EndpointUtils.getBase64.
        info.setCookie(EndpointUtils.getBase64("{\"aeskey\":\"00112233445566778899aabbccddeeff\",\"terminalid\":1}"));
        if (group != null) {
            info.setDevicetypeFlag(2);
            info.setGroupdevice(group.getGroupdevice());
            info.setExtend(group.getExtend());
        }
        assertTrue(mDevices.addEndpoint(mFamilyId, info).blockingFirst().isSuccess());
        // Without this reload, endpointInfo(id) below would not find the endpoint just added.
        mDevices.endpointList(false).blockingFirst();
        return mDevices.endpointInfo(id);
    }

    @Test
    public void aGroupOfTwoPlugsIsChosenNamedAndLandsInTheCloud() throws Exception {
        GroupTypeActivity types = Robolectric.buildActivity(GroupTypeActivity.class).setup().get();
        // setup() runs the activity through resume. The group product catalogue arrives
        // asynchronously, so the test waits until the list is filled.
        SceneTestSupport.await(() -> !types.mDevGroupProductList.isEmpty());
        DeviceGroupProductData plugs = types.mDevGroupProductList.get(0);
        assertEquals("Plug group", plugs.getProductInfoList().get(0).getName());
        // Calls the adapter's listener directly instead of clicking a row, as if the first product
        // of the first category had been picked.
        types.mDevGroupSelectAdapter.onItemProductionListener.onItemProductionListener(plugs, plugs.getProductInfoList().get(0));

        GroupDeviceListSelectActivity choose = SceneTestSupport.next(types, GroupDeviceListSelectActivity.class).get();
        // Three rows are expected, with Next disabled until rows are chosen. The loop then clicks
        // rows 1 and 2.
        assertEquals(3, choose.mDatas.size());
        assertFalse(choose.mTvNext.isEnabled());
        for (int i = 1; i < 3; i++) {
            // The second argument is the row's check status before the click, "0" for unchecked,
            // as the third-plug test asserts before its own click.
            choose.mGroupDevListSelectAdapter.mOnItemClickListener.onItemClick(choose.mDatas.get(i), "0", i);
        }
        assertTrue(choose.mTvNext.isEnabled());
        choose.mTvNext.performClick();
        // Next starts the room screen only after asynchronous work, so the test waits for the
        // intent before taking it.
        SceneTestSupport.await(() -> shadowOf(choose).peekNextStartedActivity() != null);

        FindDeviceChooseRoomActivity rooms = SceneTestSupport.next(choose, FindDeviceChooseRoomActivity.class).get();
        ListView list = rooms.mRoomListview;
        // Study is found by room id rather than by position, because the list can hold other
        // rooms. get() throws if Study is missing.
        int study = rooms.mRoomList.indexOf(rooms.mRoomList.stream().filter(r -> mRoomId.equals(r.getRoomid())).findFirst().get());
        // performItemClick needs a row view, so one is built from the adapter at Study's position.
        list.performItemClick(list.getAdapter().getView(study, null, list), study, study);
        rooms.mBtnNext.performClick();
        FindDeviceSetNameActivity name = SceneTestSupport.next(rooms, FindDeviceSetNameActivity.class).get();
        name.mInputName.setText("Study plugs");
        name.mSave.performClick();

        // Saving ends by starting another screen. Once that intent appears, the cloud list is
        // reloaded and the group is looked up by its name in the room.
        SceneTestSupport.await(() -> shadowOf(name).peekNextStartedActivity() != null);
        mDevices.endpointList(false).blockingFirst();
        BLEndpointInfo group = mDevices.endpointCacheListByRoom(mRoomId).stream().filter(e -> "Study plugs".equals(e.getFriendlyName())).findFirst().get();
        assertEquals(PLUG_GROUP, group.getProductId());
        // Two members means exactly the two plugs picked earlier.
        assertEquals(2, group.getGroupdevice().size());
    }

    private BLEndpointInfo addGroupOfBothPlugs() {
        // The default name "Plugs" is the text groupCard looks for on the home list.
        return addGroupOfBothPlugs("Plugs");
    }

    /** A group of both plugs in category 1, as group creation leaves it in the cloud. */
    private BLEndpointInfo addGroupOfBothPlugs(String name) {
        // The template carries only the member list and the category. addDevice copies these onto
        // the group endpoint and sets its group flag.
        BLEndpointInfo template = new BLEndpointInfo();
        ArrayList<BLGroupItemInfo> members = new ArrayList<>();
        for (String did : Arrays.asList("00000000000000000000a1b2c3d4e701", "00680e76ec9338d27903c78bf261096e")) {
            BLGroupItemInfo member = new BLGroupItemInfo();
            member.setEndpointId(did);
            // Each member's group id is the id the group itself is added under below.
            member.setGroupDid("00000000000000000000a1b2c3d4e7ff");
            members.add(member);
        }
        template.setGroupdevice(members);
        BLEndpointExtendInfo extend = new BLEndpointExtendInfo();
        extend.setCategoryId("1");
        template.setExtendInfo(extend);
        return addDevice("00000000000000000000a1b2c3d4e7ff", PLUG_GROUP, name, template);
    }

    private DeviceGroupAttrActivity openSettings(BLEndpointInfo group) {
        // The settings screen takes the group's endpoint id under the "did" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceGroupAttrActivity.class).putExtra("did", group.getEndpointId());
        return Robolectric.buildActivity(DeviceGroupAttrActivity.class, intent).setup().get();
    }

    @Test
    public void aGroupIsRenamedAndDissolvedInItsSettings() throws Exception {
        BLEndpointInfo group = addGroupOfBothPlugs();
        DeviceGroupAttrActivity settings = openSettings(group);
        // The members row shows the member count as text, so two plugs read as "2".
        assertEquals("2", settings.mSivGroupDev.getValue());

        settings.mSivGroupName.performClick();
        FindDeviceSetNameActivity name = SceneTestSupport.next(settings, FindDeviceSetNameActivity.class).get();
        name.mInputName.setText("All plugs");
        name.mSave.performClick();
        SceneTestSupport.await(name::isFinishing);
        assertEquals("All plugs", mDevices.endpointInfo(group.getEndpointId()).getFriendlyName());

        settings.mTvDissolve.performClick();
        // clickText reports whether a view with that text was found and clicked. The confirm
        // button in the dialog carries the localized dissolve text.
        assertTrue(SceneTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_main_group_dissolve_buttom)));
        SceneTestSupport.await(settings::isFinishing);
        mDevices.endpointList(false).blockingFirst();
        // After the reload, the dissolved group's id no longer resolves in the cache.
        assertNull(mDevices.endpointInfo(group.getEndpointId()));
    }

    /** A dissolve the cloud refuses keeps the group's settings open instead of going home as if it were done. */
    @Test
    public void aDissolveTheCloudRefusesKeepsTheSettingsOpen() throws Exception {
        BLEndpointInfo group = addGroupOfBothPlugs();
        DeviceGroupAttrActivity settings = openSettings(group);
        // Swaps the presenter's manager for a subclass whose deleteEndpoint answers with status -1
        // and never reaches the cloud. The swap must happen after the screen opens and before the
        // dissolve is confirmed.
        settings.mDevGroupAttrPresenter.mEndpointDataManger = new BLEndpointDataManager(new EndpointServiceAPI()) {
            @Override
            public Observable<BaseDataResult> deleteEndpoint(String endointId) {
                BaseDataResult refused = new BaseDataResult();
                refused.setStatus(-1);
                return Observable.just(refused);
            }
        };

        settings.mTvDissolve.performClick();
        assertTrue(SceneTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_main_group_dissolve_buttom)));
        // The dialog shown after the confirm is the progress dialog. When it closes, the refused
        // result has been handled.
        Dialog deleting = ShadowDialog.getLatestDialog();
        SceneTestSupport.await(() -> !deleting.isShowing());

        assertFalse(settings.isFinishing());
    }

    /** A group without a name gets its home-screen shortcut from the settings, labelled with its id. */
    @Test
    public void aGroupWithAnEmptyNameIsPinnedToTheHomeScreen() throws Exception {
        BLEndpointInfo group = addGroupOfBothPlugs("");
        DeviceGroupAttrActivity settings = openSettings(group);
        // Robolectric's ShortcutManager records pin requests, so getPinnedShortcuts shows what the
        // settings row asked for.
        ShortcutManager shortcuts = settings.getSystemService(ShortcutManager.class);

        settings.mSivDevShortcut.performClick();
        SceneTestSupport.await(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        // With an empty name, the shortcut's short label is the group's endpoint id.
        assertEquals(group.getEndpointId(), shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
    }

    @Test
    public void theNfcRowOfTheSettingsOpensTheTagScreenOfTheGroup() throws Exception {
        BLEndpointInfo group = addGroupOfBothPlugs();
        // As the home page does once the group is loaded: its product's pages come down.
        SceneTestSupport.loadPages(PLUG_GROUP);
        // Checks that the group product's custom resource folder exists before the settings screen
        // reads it.
        assertTrue(new File(EndpointResPathProvider.deviceCustomPath(PLUG_GROUP)).exists());
        // Both the package feature and the NFC adapter's hardware flag are declared before the
        // screen opens, and the row must then be visible.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        DeviceGroupAttrActivity settings = openSettings(group);

        assertEquals(View.VISIBLE, settings.mSivDevNfc.getVisibility());
        settings.mSivDevNfc.performClick();
        // getNextStartedActivity takes the intent off the queue. The intent must target the NFC
        // tag screen and carry the group endpoint as the parcelable "INTENT_DEVICE".
        Intent tags = shadowOf(settings).getNextStartedActivity();
        assertEquals(NfcActionActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals(group.getEndpointId(), ((BLEndpointInfo) tags.getParcelableExtra("INTENT_DEVICE")).getEndpointId());
    }

    /** The group's card on the home, its list scrolled to the end where the group follows its plugs; else null. */
    private static View groupCard(HomepageActivity home) {
        RecyclerView list = home.findViewById(R.id.rcv_device_list);
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        // Scrolls to the last item so that the group row, which follows its plugs, gets laid out.
        // Only attached children are searched. Math.max keeps the position at 0 when the adapter
        // is empty, since a count of 0 would give -1.
        list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first attached row that SceneTestSupport.shows reports as showing
            // "Plugs".
            if (SceneTestSupport.shows(list.getChildAt(i), "Plugs")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The power tap on the group's home card reaches each member plug, and the card shows the group on. */
    @Test
    public void theGroupCardsPowerTapOnTheHomeSwitchesEachPlugOn() throws Exception {
        addGroupOfBothPlugs();
        SceneTestSupport.loadPages(PLUG_GROUP);
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            HomepageActivity home = controller.get();
            // groupCard is looked up again on each call, because the list can rebind its rows
            // between polls.
            SceneTestSupport.await(() -> groupCard(home) != null
                    && groupCard(home).findViewById(R.id.ll_device_state).getVisibility() == View.VISIBLE);
            groupCard(home).findViewById(R.id.ll_device_state).performClick();
            // The card's status text is expected to read the room name, " | ", then the localized
            // "on" text.
            String on = "Study | " + BLMultiResourceFactory.text(R.string.common_main_on);
            SceneTestSupport.await(() -> groupCard(home) != null && SceneTestSupport.shows(groupCard(home), on));
        } finally {
            // The home is torn down in finally, so its lifecycle ends even when a wait fails.
            controller.pause().stop().destroy();
        }
        for (String plug : Arrays.asList("00000000000000000000a1b2c3d4e701", "00680e76ec9338d27903c78bf261096e")) {
            // Reads each plug's pwr value through the SDK's dnaControl. The response must contain
            // "val":1, and the whole response is used as the failure message.
            String state = BLLet.Controller.dnaControl(plug, null, "{\"act\":\"get\",\"params\":[\"pwr\"],\"vals\":[]}", "dev_ctrl", null);
            assertTrue(state, state.contains("\"val\":1"));
        }
    }

    @Test
    public void aThirdPlugJoinsTheGroupThroughItsSettings() throws Exception {
        BLEndpointInfo group = addGroupOfBothPlugs();
        // The third plug is added after the group exists, so it is not a member.
        BLEndpointInfo third = addDevice("00000000000000000000a1b2c3d4e703", PLUG, "Fan plug", null);
        DeviceGroupAttrActivity settings = openSettings(group);

        settings.mSivGroupDev.performClick();
        SceneTestSupport.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        GroupDeviceListSelectActivity choose = SceneTestSupport.next(settings, GroupDeviceListSelectActivity.class).get();
        // The third plug's row is found by its did. get() throws if the row is not listed.
        int fan = choose.mDatas.indexOf(choose.mDatas.stream().filter(d -> third.getEndpointId().equals(d.getDid())).findFirst().get());
        assertEquals("0", choose.mDatas.get(fan).getCheckStatus());
        choose.mGroupDevListSelectAdapter.mOnItemClickListener.onItemClick(choose.mDatas.get(fan), "0", fan);
        choose.mTvNext.performClick();

        // Success shows the localized group-update toast. After that, the cloud list is reloaded
        // and the group must hold three members.
        SceneTestSupport.await(() -> ShadowToast.showedToast(BLMultiResourceFactory.text(R.string.common_main_group_update)));
        mDevices.endpointList(false).blockingFirst();
        assertEquals(3, mDevices.endpointInfo(group.getEndpointId()).getGroupdevice().size());
    }
}
