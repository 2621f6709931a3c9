/*
 * Robolectric tests that drive the app's start screen, night-mode settings, home page, me tab,
 * settings, about, data download, activation, QR input, shortcut and device-edit screens through
 * real activity lifecycles, then check views, stored preferences, started intents and data read
 * back from the cloud. SceneTestSupport signs in with a family, adds plugs and polls with await
 * until asynchronous loads settle, and local helpers build a family with a "Study" room holding
 * two plugs and read the home's device order from HomeFamilyDataModel. Before a click that
 * navigates through the router, tests call routeFromThisApplication so that the started intent is
 * recorded on mApp's shadow, where they read it. Every test that builds HomepageActivity destroys
 * it in a finally block.
 */
package cn.com.broadlink.unify.app.main;

import cn.com.broadlink.unify.app.main.fragment.view.HomeDataEmptyView;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.app.product.view.activity.AddDeviceLinkActivity;
import cn.com.broadlink.unify.app.product.view.activity.AddRemoteDeviceTypeActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrDeviceTypeSelectActivity;
import static cn.com.broadlink.unify.app.scene.SceneTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import android.app.Dialog;

import cn.com.broadlink.uiwidget.NumberPickerView;
import com.google.android.material.tabs.TabLayout;

import android.Manifest;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.provider.MediaStore;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cloud.CloudServer;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.unify.app.device.activity.DeviceAttrActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyJoinInfoActivity;
import cn.com.broadlink.unify.app.main.activity.AboutActivity;
import cn.com.broadlink.unify.app.main.activity.AppActivateQRCodeInputActivity;
import cn.com.broadlink.unify.app.main.activity.CommonSetActivity;
import cn.com.broadlink.unify.app.main.activity.DataDownloadActivity;
import cn.com.broadlink.unify.app.main.activity.HomeFamilyDeviceEditActivity;
import cn.com.broadlink.unify.app.main.activity.ThirdPartyVoiceServiceActivity;
import cn.com.broadlink.unify.app.main.activity.ThirdPartyVoiceBindActivity;
import cn.com.broadlink.unify.app.main.activity.scans.CommonQrCodeScanActivity;
import cn.com.broadlink.unify.app.main.activity.scans.CommonQrInputActivity;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.fragment.edit.HomeGroupDevEditFragment;
import cn.com.broadlink.unify.app.product.view.activity.ProductInfoActivity;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPrivateDataManager;
import cn.com.broadlink.unify.libs.data_logic.appactivate.AppActivateFileManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.app.main.activity.shortcut.data.ACDataBuilder;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;
import cn.com.broadlink.unify.libs.h5_bridge.tools.H5PrivateDataProvider;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataQrCode;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.SelectCountryServerActivity;
import cn.com.broadlink.unify.app.main.activity.GuideActivity;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.unify.app.main.activity.NightModeActivity;
import cn.com.broadlink.unify.app.main.common.AppGuideManager;
import cn.com.broadlink.unify.app.main.common.PricyDialogUtil;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.app.main.fragment.weather.WeatherFragment;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/**
 * The start page's rules and the settings pages of the home part.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * The test's Robolectric application. Its shadow records activities started with the
     * application context, as the router does, while shadowOf(activity) records only those the
     * activity itself starts, so each test reads the queue the screen under test actually uses.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void aFreshInstallAsksForThePrivacyTermsFirst() throws Exception {
        // No privacy preference or guide flag is written first, so LoadingActivity starts from its
        // initial state; setup() runs create, start and resume before returning.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The terms dialog can appear after setup returns, so the test polls for it rather than
        // asserting at once.
        SceneTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing opens until the terms are accepted.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withTheTermsAcceptedAndNoServerTheServerChoiceOpens() throws Exception {
        // Stores true under the privacy dialog's preference key so the start screen begins past
        // the terms step.
        BLPreferencesUtils.putBoolean(mApp, PricyDialogUtil.SHOW_PRICY_DIALOG, true);
        // Marking the guide as done removes GuideActivity from the path; without this, the next
        // test shows that the guide is started instead of the server choice.
        AppGuideManager.getInstance().completedGuide(mApp);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Screens of earlier tests in this process may still have a permission request open; that one is passed over.
        List<String> started = new ArrayList<>();
        // Each poll drains the whole application queue into started and succeeds only once the
        // server choice is among the names; unrelated starts stay in the list and are ignored, so
        // their order does not matter.
        SceneTestSupport.await(() -> {
            for (Intent next; (next = shadowOf(mApp).getNextStartedActivity()) != null; ) {
                started.add(next.getComponent().getClassName());
            }
            return started.contains(SelectCountryServerActivity.class.getName());
        });
        // LoadingActivity finishes itself once it hands over to the next screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGuideComesBeforeTheServerChoice() throws Exception {
        BLPreferencesUtils.putBoolean(mApp, PricyDialogUtil.SHOW_PRICY_DIALOG, true);
        // Only the terms are accepted here; the guide flag stays unset, so the first screen
        // started is the guide, not the server choice.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // peek leaves the intent queued, so the assertion below can take the same intent with
        // getNextStartedActivity.
        SceneTestSupport.await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nightModeSwitchesOnAndOffAndIsRemembered() throws Exception {
        ActivityController<NightModeActivity> night = Robolectric.buildActivity(NightModeActivity.class).setup();
        NightModeActivity activity = night.get();
        // A click starts the mode change and sets mIsChangingMode; the test waits for it to clear
        // before reading what was stored.
        activity.mCheckNightMode.performClick();
        SceneTestSupport.await(() -> !activity.mIsChangingMode);
        // The choice is kept in two places: the string preference "night_mode" for later launches
        // and AppCompatDelegate's default mode for the running app.
        assertEquals("NIGHT_MODE_YES", BLPreferencesUtils.getString(mApp, "night_mode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The screen comes back in night mode, and its switch turns it off.
        SceneTestSupport.await(() -> (night.get().getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES);
        // The activity is read from the controller again instead of through activity, so the click
        // reaches the screen shown after the mode change.
        night.get().mCheckNightMode.performClick();
        SceneTestSupport.await(() -> !night.get().mIsChangingMode);
        // Turning the switch off stores "NIGHT_MODE_NO" and resets the delegate to MODE_NIGHT_NO,
        // mirroring the "on" case above.
        assertEquals("NIGHT_MODE_NO", BLPreferencesUtils.getString(mApp, "night_mode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void theNightModeTimerStartsAtTenAndSevenAndIsKeptForLaterVisits() throws Exception {
        NightModeActivity activity = Robolectric.buildActivity(NightModeActivity.class).setup().get();
        // The timer row only stores a period while automatic night mode is checked, so the box is
        // set first.
        activity.mCheckAutoNightMode.setChecked(true);
        activity.mRlTimerOepn.performClick();
        // Opening the timer stores the default period as "start-end" in HH:mm, here 22:00 to
        // 07:00.
        assertEquals("22:00-07:00", BLPreferencesUtils.getString(mApp, "NIGHT_TIMER_PERIOD"));
        // The start row opens the time picker at the start time; 22:30 is chosen.
        activity.mRlStartTime.performClick();
        // The start row's picker is the latest dialog; its hour wheel opens at the stored start
        // hour, 22.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(22, ((NumberPickerView) picker.findViewById(R.id.wheel_hour)).getValue());
        ((NumberPickerView) picker.findViewById(R.id.wheel_min)).setValue(30);
        // Confirming with the minute wheel at 30 rewrites only the start half: "22:00-07:00"
        // becomes "22:30-07:00", and the end stays 07:00.
        picker.findViewById(R.id.btn_sure).performClick();
        assertEquals("22:30-07:00", BLPreferencesUtils.getString(mApp, "NIGHT_TIMER_PERIOD"));
        // The next visit shows the timer chosen, with its times.
        NightModeActivity again = Robolectric.buildActivity(NightModeActivity.class).setup().get();
        // A new screen reads the stored state: tag "1" on the timer image marks the timer as on,
        // and the two labels are the halves of the stored period split at "-".
        assertEquals("1", again.mImgTimerOpen.getTag());
        assertEquals("22:30", again.mTvStartValue.getText().toString());
        assertEquals("07:00", again.mTvEndValue.getText().toString());
    }

    /** The view's top on the screen, in pixels. */
    private static int top(View view) {
        // getLocationOnScreen fills the array as [x, y], so index 1 is the top edge in screen
        // pixels.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /**
     * Runs on a 360x640 dp xhdpi screen so the layout check below measures a phone-sized window.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onAPhoneTheHomeShowsItsIconsRoomTabsAndThePlugsCardAboveTheTabBar() throws Exception {
        // signInWithFamily returns the family id that addPlugInRoom uses; the plug it adds is the
        // "Sofa lamp" the home waits for.
        SceneTestSupport.addPlugInRoom(SceneTestSupport.signInWithFamily());
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            HomepageActivity activity = controller.get();
            // The home loads its devices asynchronously, so the test waits until the name is shown
            // and the power area is both visible and laid out with a nonzero height.
            SceneTestSupport.await(() -> shows(activity.getWindow().getDecorView(), "Sofa lamp")
                    && activity.findViewById(R.id.ll_device_state).getVisibility() == View.VISIBLE
                    && activity.findViewById(R.id.ll_device_state).getHeight() > 0);
            View card = activity.findViewById(R.id.rl_device);
            View power = activity.findViewById(R.id.ll_device_state);
            View add = activity.mHomepageFragment.mIVAdd;
            TabLayout rooms = activity.findViewById(R.id.tl_room);
            // Checks that the add icon has a size and that its height is less than the tab bar's
            // top offset in its parent, so the icon fits above the bar.
            assertTrue(add.getWidth() > 0 && add.getHeight() > 0 && add.getHeight() < activity.mLLMenu.getTop());
            assertTrue(rooms.getTabCount() > 0 && rooms.getHeight() > 0);
            assertTrue(card.getHeight() > 0 && power.getWidth() > 0);
            // The tab bar's top edge on screen is the line that the card and power area must not
            // cross; the assertion message prints it and the bar's height if either is zero.
            int tabBar = top(activity.mLLMenu);
            assertTrue(tabBar + " " + activity.mLLMenu.getHeight(), tabBar > 0 && activity.mLLMenu.getHeight() > 0);
            // Each view's bottom is its screen top plus its height; both bottoms must be at or
            // above the tab bar's top, so neither is hidden behind the bar.
            assertTrue(top(card) + card.getHeight() <= tabBar && top(power) + power.getHeight() <= tabBar);
        } finally {
            // Teardown runs in finally, so the activity is destroyed even when an assertion above
            // fails.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theHomeOpensForASignedInFamily() throws Exception {
        SceneTestSupport.signInWithFamily();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        HomepageActivity activity = controller.get();
        try {
            // The presenters and the home fragment must already exist once setup() returns, before
            // any data arrives.
            assertNotNull(activity.mHomePagePresenter);
            assertNotNull(activity.mPushMsgPresenter);
            assertNotNull(activity.mHomepageFragment);
            // The family's name on the home tab; the tab bar holds the "me" tab.
            SceneTestSupport.await(() -> shows(activity.getWindow().getDecorView(), "Home"));
            // Tab buttons are looked up by string tag; the same tags are used to switch tabs in
            // the tests below.
            assertNotNull(activity.mLLMenu.findMenu("TAB_ME"));
            // A family with no device shows the empty panel, whose add and IR tiles open their screens.
            HomeDataEmptyView empty = activity.mHomepageFragment.mHomeDataEmptyView;
            // The empty panel becomes visible only after the load finds no device, so the test
            // waits for isHide to turn false.
            SceneTestSupport.await(() -> !empty.isHide());
            // The label is a child of the add row, so the click below on the row is the same
            // target as a tap on the label.
            assertEquals(empty.mRLAddDevice, empty.mTVAddDevice.getParent());
            // The router keeps the application of the test that set it up first; this test's is used here.
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                    "com.alibaba.android.arouter.launcher._ARouter"), "mContext", mApp);
            // The router's stored context is the application set just above, so the screen it
            // starts is queued on mApp's shadow.
            empty.mRLAddDevice.performClick();
            assertEquals(AddDeviceLinkActivity.class.getName(),
                    shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
            assertEquals(empty.mRLAndroidIR, empty.mTVAddAndroidIr.getParent());
            empty.mRLAndroidIR.performClick();
            // Which IR screen opens depends on the app's function configuration: if
            // isIrDeviceEntrance is true the test expects AddRemoteDeviceTypeActivity, otherwise
            // IrDeviceTypeSelectActivity.
            Class<?> irScreen = AppFunctionConfigs.deviceAdd.isIrDeviceEntrance()
                    ? AddRemoteDeviceTypeActivity.class : IrDeviceTypeSelectActivity.class;
            assertEquals(irScreen.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theMeTabsSettingsEntryOpensTheSettingsAndTheHomeTabComesBack() throws Exception {
        SceneTestSupport.signInWithFamily();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            HomepageActivity activity = controller.get();
            // The me page may be created only after this tab switch, so the next line waits for it
            // to exist and be resumed before its list is read.
            activity.mLLMenu.findMenu("TAB_ME").performClick();
            SceneTestSupport.await(() -> activity.mMeFragment != null && activity.mMeFragment.isResumed());
            // Searches the me page's labels for the one whose name key is the settings string; an
            // absent entry makes get throw IndexOutOfBoundsException and fails the test.
            int settings = 0;
            while (activity.mMeFragment.mLabelList.get(settings).getNameKey() != R.string.common_me_setting) {
                settings++;
            }
            // Row 0 is the account header.
            int row = settings + 1;
            // RecyclerView binds only rows that are on screen, and
            // findViewHolderForAdapterPosition returns null for others, so the row is scrolled
            // into view and awaited before the click.
            activity.mMeFragment.mRvMe.scrollToPosition(row);
            SceneTestSupport.await(() -> activity.mMeFragment.mRvMe.findViewHolderForAdapterPosition(row) != null);
            routeFromThisApplication();
            activity.mMeFragment.mRvMe.findViewHolderForAdapterPosition(row).itemView.performClick();
            List<String> started = new ArrayList<>();
            // The click may start more than one screen, so every queued intent is drained and the
            // test checks only that the settings screen is among them.
            for (Intent next; (next = shadowOf(mApp).getNextStartedActivity()) != null; ) {
                started.add(next.getComponent().getClassName());
            }
            assertTrue(started.toString(), started.contains(CommonSetActivity.class.getName()));
            // Going back to the home tab must resume the home fragment with its network error
            // banner hidden.
            activity.mLLMenu.findMenu("TAB_HOMEPAGE").performClick();
            SceneTestSupport.await(() -> activity.mHomepageFragment.isResumed());
            assertEquals(View.GONE, activity.mHomepageFragment.mTVErrorNetwork.getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Adds a plug to a new room "Study" of the family (the home lists the devices of rooms); returns its id. */
    private static String plugInRoom(String familyId) {
        // The support helper adds the plug to the family; the room is created and assigned
        // separately here.
        String plug = SceneTestSupport.addPlug(familyId);
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Study");
        // addRoom answers with the rooms it created; the id of the first one is the new "Study"
        // room.
        String roomId = new BLRoomDataManager().addRoom(familyId, room).blockingFirst().dataInfo(DataEditRoom.class)
                .getAddroom().get(0).getRoomid();
        // Moving the plug into the room is what puts it under the "Study" heading on the home.
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).modifyEndpointRoom(plug, roomId).blockingFirst().isSuccess());
        return plug;
    }

    @Test
    public void theHomeListsThePlugOnlineAndItsPowerButtonSwitchesItOn() throws Exception {
        String plug = plugInRoom(SceneTestSupport.signInWithFamily());
        // Prepares the plug's pages through the support helper before the home is built.
        SceneTestSupport.loadPlugPages();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            HomepageActivity activity = controller.get();
            View home = activity.getWindow().getDecorView();
            // The home's load ends with the plug shown online under its room.
            String online = "Study | " + BLMultiResourceFactory.text(R.string.common_main_online);
            String off = "Study | " + BLMultiResourceFactory.text(R.string.common_main_off);
            SceneTestSupport.await(() -> shows(home, "Desk plug") && (shows(home, online) || shows(home, off))
                    && activity.findViewById(R.id.ll_device_state).getVisibility() == View.VISIBLE);
            // A successful load leaves the network error banner hidden.
            assertEquals(View.GONE, activity.mHomepageFragment.mTVErrorNetwork.getVisibility());

            // Tapping the power area sends the switch command; the subtitle turns to the "on" text
            // once the new state is shown.
            activity.findViewById(R.id.ll_device_state).performClick();
            SceneTestSupport.await(() -> shows(home, "Study | " + BLMultiResourceFactory.text(R.string.common_main_on)));
        } finally {
            controller.pause().stop().destroy();
        }
        // After the screen is gone, the device is asked directly through the SDK for its "pwr"
        // value; a reply holding "val":1 shows the command reached the device and not only the
        // view.
        String state = BLLet.Controller.dnaControl(plug, null, "{\"act\":\"get\",\"params\":[\"pwr\"],\"vals\":[]}", "dev_ctrl", null);
        assertTrue(state, state.contains("\"val\":1"));
    }

    @Test
    public void theHomesHelpIconOpensTheHelpPage() throws Exception {
        SceneTestSupport.signInWithFamily();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            routeFromThisApplication();
            // The help icon navigates through the router, so the page intent is read from the
            // application's queue.
            controller.get().mHomepageFragment.mIVHelp.performClick();
            Intent web = shadowOf(mApp).getNextStartedActivity();
            assertEquals(BaseCordovaActivity.class.getName(), web.getComponent().getClassName());
            // The help centre of the server in use, which the cloud answers in the phone's language.
            String url = "https://" + AppServiceManager.getInstance().serverInfo(mApp).getHost() + "/h5/help_center.html";
            assertEquals(url, web.getStringExtra("url"));
            // Building the web page from the started intent lets the test see the address it
            // actually loads.
            BaseCordovaActivity page = Robolectric.buildActivity(BaseCordovaActivity.class, web).setup().get();
            SceneTestSupport.await(() -> shadowOf(page.mBLWebView.mSystemWebView).getLastLoadedUrl() != null);
            String loaded = shadowOf(page.mBLWebView.mSystemWebView).getLastLoadedUrl();
            // The page appends the language as a query, for example url + "?language=en-US";
            // startsWith leaves room for more parameters after it.
            assertTrue(loaded, loaded.startsWith(url + "?language=en-US"));
            // Opens the loaded address and reads the whole body as UTF-8; it must name the help
            // centre and echo the language sent.
            try (InputStream in = new URL(loaded).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html, html.contains("<h1>help_center</h1>") && html.contains("<p>en-US</p>"));
            }
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void choosingAnotherFamilyOnTheHomeShowsThatFamily() throws Exception {
        SceneTestSupport.signInWithFamily();
        // A second family "Flat" with a weather location given as country, province and city
        // codes, so switching to it has a place for the weather card.
        BLFamilyInfo flat = new BLFamilyInfo();
        flat.setName("Flat");
        BLFamilyExtendInfo extend = new BLFamilyExtendInfo();
        BLFamilyExtendInfo.Weather place = new BLFamilyExtendInfo.Weather();
        place.setCountry("GB");
        place.setProvince("ENG");
        place.setCity("LND");
        extend.setWeather(place);
        flat.setExtendInfo(extend);
        // The family is created in the cloud before the home loads, so the home's family list can
        // include it.
        assertTrue(new BLFamilyDataManager().createFamily(flat).blockingFirst().isSuccess());
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            HomepageActivity activity = controller.get();
            SceneTestSupport.await(() -> shows(activity.getWindow().getDecorView(), "Home"));
            // What the family list popup calls for the chosen family.
            activity.mHomepageFragment.onSwitchFamily(flat);
            // contentEquals compares the CharSequence from getText directly, without building a
            // String.
            SceneTestSupport.await(() -> "Flat".contentEquals(activity.mHomepageFragment.mTVFamilyName.getText()));
            // Switching updates both the family cache's current id and the home data model, which
            // other screens read.
            assertEquals(flat.getFamilyId(), BLFamilyCacheHelper.curtFamilyID());
            assertEquals(flat.getFamilyId(), HomeFamilyDataModel.getInstance().getFamilyInfo().getFamilyId());
            // Its place's weather comes: the weather card shows the condition in place of its welcome.
            String welcome = BLMultiResourceFactory.text(R.string.common_general_guide_welcome_home);
            // weatherCard returns null until the fragment's view exists, so it is checked first;
            // the card then counts as loaded once its text is no longer the welcome string.
            SceneTestSupport.await(() -> weatherCard(activity) != null && !welcome.contentEquals(weatherCard(activity).mTVWeather.getText()));
            assertTrue(weatherCard(activity).mTVWeather.getText().length() > 0);
            assertNotNull(weatherCard(activity).mIVWeather.getDrawable());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void onceTheFamilyHasADeviceTheHomeShowsOneWeatherCard() throws Exception {
        String family = SceneTestSupport.signInWithFamily();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            HomepageActivity activity = controller.get();
            // The empty home shows its own weather card first.
            SceneTestSupport.await(() -> weatherCard(activity) != null);
            // The device is added only after the home has shown its empty state.
            plugInRoom(family);
            // Cycling the activity through pause, stop, restart, start and resume makes the home
            // load again and pick up the new device without building a second activity.
            controller.pause().stop().restart().start().resume();
            SceneTestSupport.await(() -> shows(activity.getWindow().getDecorView(), "Desk plug"));
            // Counts weather cards whose view exists and is shown; exactly one must be visible
            // after the home changes from its empty state to the device list.
            int shown = 0;
            for (androidx.fragment.app.Fragment f : activity.mHomepageFragment.getChildFragmentManager().getFragments()) {
                shown += f instanceof WeatherFragment && f.getView() != null && f.getView().isShown() ? 1 : 0;
            }
            assertEquals(1, shown);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theSceneTvGuideAndScheduleTabsComeBackAfterAnotherTab() throws Exception {
        SceneTestSupport.signInWithFamily();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            HomepageActivity activity = controller.get();
            // Visits each tab twice with the home between visits, idling the main looper after
            // every switch so each fragment transaction is committed before the next one starts.
            for (String tab : new String[]{"TAB_SCENE", "TAB_TV_GUIDE", "TAB_SCHEDULE", "TAB_HOMEPAGE", "TAB_SCENE", "TAB_TV_GUIDE", "TAB_SCHEDULE"}) {
                activity.switchFragment(tab);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            // The last switch was to the schedule tab, which must end up resumed.
            SceneTestSupport.await(() -> activity.mScheduleFragment.isResumed());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** The home's weather card, once its view is made. */
    private static WeatherFragment weatherCard(HomepageActivity activity) {
        // Returns the first weather card whose view has been made, or null; callers poll until it
        // is not null.
        for (androidx.fragment.app.Fragment f : activity.mHomepageFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof WeatherFragment && f.getView() != null) {
                return (WeatherFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theWeatherSwitchOfTheSettingsIsStoredForTheUser() throws Exception {
        SceneTestSupport.signInWithFamily();
        ActivityController<CommonSetActivity> controller = Robolectric.buildActivity(CommonSetActivity.class).setup();
        CommonSetActivity activity = controller.get();
        // Nothing stored yet: the switch shows on, and the first tap turns it off.
        assertEquals(CommonSetActivity.WEATHER_OPEN, activity.mCheckWeather.getTag());
        activity.mCheckWeather.performClick();
        SceneTestSupport.await(() -> CommonSetActivity.WEATHER_OFF.equals(activity.mCheckWeather.getTag()));
        // Turning the switch off writes 0 to the cached user's weatherShow.
        assertEquals(0, BLAccountCacheHelper.userInfo().getWeatherShow());
        activity.mCheckWeather.performClick();
        SceneTestSupport.await(() -> CommonSetActivity.WEATHER_OPEN.equals(activity.mCheckWeather.getTag()));
        // Reads the current user's private data back from the cloud; the first record's JSON must
        // hold "weather":true after the switch is turned on again.
        String stored = new BLUserPrivateDataManager().queryUserPrivateDataManager(
                Collections.singletonList(BLAccountCacheHelper.userInfo().getUserId())).blockingFirst().getData().get(0).getData();
        assertTrue(stored, stored.contains("\"weather\":true"));
        // The settings screen is destroyed at the end.
        controller.pause().stop().destroy();
    }

    @Test
    public void theAboutPageShowsTheVersionAndOpensTheDataDownload() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label reads "v" followed by the version, here v1.2.0.
        assertEquals("v1.2.0", activity.mTvVersion.getText().toString());
        activity.mSivDownloadData.performClick();
        assertEquals(DataDownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDataDownloadSavesTheAccountsReportToTheGallery() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        SceneTestSupport.addPlug(familyId);
        // Storage permissions are granted in advance so the download is not held up by a
        // permission prompt.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DataDownloadActivity activity = Robolectric.buildActivity(DataDownloadActivity.class).setup().get();
        activity.mBtnDownload.performClick();
        // The presenter reports a download in progress right after the click; the test then waits
        // for it to finish.
        assertTrue(activity.mDataDownloadPresenter.inDownloadData());
        SceneTestSupport.await(() -> !activity.mDataDownloadPresenter.inDownloadData());
        // The report is saved through the content resolver: exactly one insert, into external
        // images, with MIME type image/gif.
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(mApp.getContentResolver()).getInsertStatements();
        assertEquals(1, saved.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());
        assertEquals("image/gif", saved.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The report was written into the gallery entry: the progress dialog turns to the success message.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_account_download_data_sccuss)));
    }

    @Test
    public void anActivationCodeTypedByHandActivatesTheAppAndRestartsIt() throws Exception {
        // Starts CloudServer on port 8443 before the screen sends the code.
        CloudServer.start(8443);
        AppActivateQRCodeInputActivity activity = Robolectric.buildActivity(AppActivateQRCodeInputActivity.class).setup().get();
        activity.mITVQrCode.getEditText().setText("NEUTRAL01");
        activity.mCofirmBtn.performClick();
        // On success the screen restarts the app by starting LoadingActivity from itself, so the
        // intent is read from the activity's queue.
        SceneTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoadingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The code typed is stored as the activation and the app counts as activated.
        assertEquals("NEUTRAL01", AppActivateFileManager.getInstance().getAppActivate());
        assertTrue(AppActivateFileManager.getInstance().isAppActivate());
    }

    @Test
    public void anUnknownActivationCodeIsRefused() throws Exception {
        CloudServer.start(8443);
        AppActivateQRCodeInputActivity activity = Robolectric.buildActivity(AppActivateQRCodeInputActivity.class).setup().get();
        // A code the cloud does not know.
        activity.mITVQrCode.getEditText().setText("NOSUCHCODE");
        activity.mCofirmBtn.performClick();
        // The refusal is shown in the error hint with the invalid-code text, and no activation is
        // stored.
        SceneTestSupport.await(() -> activity.mTvErrorHint.getVisibility() == View.VISIBLE);
        assertEquals(BLMultiResourceFactory.text(R.string.common_qr_invalid_code), activity.mTvErrorHint.getText().toString());
        assertEquals(null, AppActivateFileManager.getInstance().getAppActivate());
    }

    @Test
    public void theVoiceServicesOfTheServerAreListedAndOneOpensItsBindPage() throws Exception {
        // The list is filled from the server's voice services when the screen is set up.
        ThirdPartyVoiceServiceActivity activity = Robolectric.buildActivity(ThirdPartyVoiceServiceActivity.class).setup().get();
        // Alexa and Google Assistant both serve the app's servers.
        assertEquals(2, activity.mRvThirdParty.getAdapter().getItemCount());
        routeFromThisApplication();
        // Clicking the first service opens its bind page through the router.
        activity.mRvThirdParty.findViewHolderForAdapterPosition(0).itemView.performClick();
        SceneTestSupport.await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent bind = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ThirdPartyVoiceBindActivity.class.getName(), bind.getComponent().getClassName());
    }

    @Test
    public void aScannedDeviceCodeOpensTheProductPage() throws Exception {
        SceneTestSupport.signInWithFamily();
        CommonQrCodeScanActivity scanner = Robolectric.buildActivity(CommonQrCodeScanActivity.class).setup().get();
        scanner.onDealQR("deviceInfo://{\"pid\":\"00000000000000000000000049750000\",\"did\":\"00000000000000000000a1b2c3d4e5f6\"}");
        // The product page receives both ids unchanged, as the extras INTENT_PID and INTENT_DID.
        Intent product = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("00000000000000000000000049750000", product.getStringExtra("INTENT_PID"));
        assertEquals("00000000000000000000a1b2c3d4e5f6", product.getStringExtra("INTENT_DID"));
    }

    @Test
    public void aFamilyCodeTypedByHandOpensTheFamilyToJoin() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        // Asks the cloud for the family's join code so the test types a code that exists.
        String code = new BLFamilyDataManager().getFamilyQrCode(familyId).blockingFirst().dataInfo(DataQrCode.class).getQrcode();
        CommonQrInputActivity input = Robolectric.buildActivity(CommonQrInputActivity.class).setup().get();
        input.mITVQrCode.getEditText().setText("family://" + code);
        assertTrue(input.mCofirmBtn.isEnabled());
        routeFromThisApplication();
        input.mCofirmBtn.performClick();
        SceneTestSupport.await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent join = shadowOf(mApp).getNextStartedActivity();
        assertEquals(FamilyJoinInfoActivity.class.getName(), join.getComponent().getClassName());
        // The join screen receives the code and the family's details as a parcelable whose id
        // matches the signed-in family.
        assertEquals(code, join.getStringExtra("qrCode"));
        assertEquals(familyId, join.<BLFamilyInfo>getParcelableExtra("familyInfo").getFamilyId());
    }

    @Test
    public void aDevicesShortcutIsPinnedToTheHomeScreen() throws Exception {
        // The first id from familyWithTwoPlugs is the plug named "Lamp".
        String plug = familyWithTwoPlugs()[0];
        DeviceAttrActivity activity = Robolectric.buildActivity(DeviceAttrActivity.class,
                new Intent(mApp, DeviceAttrActivity.class).putExtra("did", plug)).setup().get();
        // The shortcut row asks ShortcutManager to pin a shortcut; pinning can finish after the
        // click, so the test waits for the pinned list.
        activity.mSivDevShortcut.performClick();
        ShortcutManager shortcuts = mApp.getSystemService(ShortcutManager.class);
        SceneTestSupport.await(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        // The shortcut uses the device id as its own id, the device name as its label, and carries
        // the id in the extra INTENT_SHORTCUT_DID.
        assertEquals(plug, pinned.getId());
        assertEquals("Lamp", pinned.getShortLabel().toString());
        assertEquals(plug, pinned.getIntent().getStringExtra("INTENT_SHORTCUT_DID"));
    }

    @Test
    public void anAirConditionersShortcutButtonsBuildFromAStateStoredWithoutPowerOrMode() {
        // An air conditioner endpoint that exists only locally; no cloud call is needed to build
        // its buttons.
        BLEndpointInfo ac = new BLEndpointInfo();
        ac.setEndpointId("00000000000000000000b4430dd51f01");
        // The air conditioner's page stored only its temperature so far.
        H5PrivateDataProvider.getInstance().writeData(ac.getEndpointId(), "{\"ac_temp\":26}");
        // Builds the shortcut buttons from the stored state, which holds a temperature but no
        // power or mode value.
        List<RmShortcutBtnInfo> buttons = new ACDataBuilder().build(ac);
        // Eight buttons come back even with power and mode missing; among the first three only
        // index 1 is selected.
        assertEquals(8, buttons.size());
        assertTrue(buttons.get(1).isSelect());
        assertTrue(!buttons.get(0).isSelect() && !buttons.get(2).isSelect());
    }

    /**
     * The router keeps the application it was first set up with (an earlier test's); points it at this
     * test's application so that the screens it starts are seen here.
     */
    private void routeFromThisApplication() {
        // Sets the private static mContext of the router's class, loaded through this test's class
        // loader.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", mApp);
    }

    /** Adds a plug of the name to the room; returns its id. */
    private static String plug(String familyId, String roomId, String name) {
        BLEndpointInfo plug = new BLEndpointInfo();
        // Endpoint id: 20 zeros then 12 hex digits from the low 48 bits of nanoTime, 32 characters
        // in all; for example low bits 0x1a2b3c give "00000000000000000000" + "0000001a2b3c".
        plug.setEndpointId("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        plug.setFriendlyName(name);
        // Every plug made here shares the product id used by the scanned-code test.
        plug.setProductId("00000000000000000000000049750000");
        plug.setRoomId(roomId);
        // The plug is added in the cloud with its room already set.
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(familyId, plug).blockingFirst().isSuccess());
        return plug.getEndpointId();
    }

    /** A family with the room "Study" holding the plugs "Lamp" and "Fan", loaded into the app's caches. */
    private static String[] familyWithTwoPlugs() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Study");
        // The id of the first room in the addRoom reply is the new "Study" room.
        String roomId = new BLRoomDataManager().addRoom(familyId, room).blockingFirst().dataInfo(DataEditRoom.class)
                .getAddroom().get(0).getRoomid();
        // Lamp is added before Fan, which gives the starting order the drag test checks.
        String lamp = plug(familyId, roomId, "Lamp");
        String fan = plug(familyId, roomId, "Fan");
        // Room and endpoint lists are fetched again and the home data model rebuilt, so the app's
        // caches hold the new room and plugs before any screen is built.
        new BLRoomDataManager().roomList(familyId, false).blockingFirst();
        new BLEndpointDataManager(new EndpointServiceAPI()).endpointList(false).blockingFirst();
        HomeFamilyDataModel.getInstance().initFamilyData();
        return new String[]{lamp, fan};
    }

    /**
     * Rebuilds the home data model on each call and returns its device names in list order, so it
     * reflects the latest saved or deleted changes.
     */
    private static List<String> homeOrder() {
        HomeFamilyDataModel.getInstance().initFamilyData();
        List<String> names = new ArrayList<>();
        for (BLEndpointInfo endpoint : HomeFamilyDataModel.getInstance().getEndpointList()) {
            names.add(endpoint.getFriendlyName());
        }
        return names;
    }

    @Test
    public void aDeviceDraggedToTheTopIsSavedAndTheHomeListsItFirst() throws Exception {
        String[] plugs = familyWithTwoPlugs();
        // Before any edit, the home lists plugs in the order they were added.
        assertEquals(Arrays.asList("Lamp", "Fan"), homeOrder());
        ActivityController<HomeFamilyDeviceEditActivity> controller = Robolectric.buildActivity(HomeFamilyDeviceEditActivity.class).setup();
        HomeFamilyDeviceEditActivity activity = controller.get();
        // The device page is a fragment of the edit screen, found by type.
        HomeGroupDevEditFragment page = devicePage(activity);
        assertEquals(2, page.mEndpointList.size());
        // Calls the list's private drop listener directly, moving the item at position 1 to
        // position 0 just as a finished drag would.
        ReflectionHelpers.<DragSortListView.DropListener>getField(page.mLvDeviceList, "mDropListener").drop(1, 0);
        assertEquals("Fan", page.mEndpointList.get(0).getFriendlyName());
        // The title bar's "finish" saves the order.
        assertTrue(SceneTestSupport.clickText(activity.getWindow().getDecorView(), BLMultiResourceFactory.text(R.string.common_general_button_finish)));
        // Tapping "finish" saves the order and the screen closes itself.
        SceneTestSupport.await(activity::isFinishing);
        // After saving, the local order is Fan then Lamp.
        assertEquals(Arrays.asList("Fan", "Lamp"), homeOrder());
        // The cloud keeps it: a fresh load gives the same order.
        new BLEndpointDataManager(new EndpointServiceAPI()).endpointList(false).blockingFirst();
        // The order survives a fresh endpoint list from the cloud, so it is stored there as well
        // as locally.
        assertEquals(Arrays.asList("Fan", "Lamp"), homeOrder());
    }

    /** The edit screen's page of the family's devices. */
    private static HomeGroupDevEditFragment devicePage(HomeFamilyDeviceEditActivity activity) throws Exception {
        // Searches the edit screen's fragments for the device page; if none is found the test
        // fails with "no device page".
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeGroupDevEditFragment) {
                return (HomeGroupDevEditFragment) f;
            }
        }
        throw new AssertionError("no device page");
    }

    @Test
    public void aDeviceDeletedOnTheEditScreenLeavesTheHome() throws Exception {
        familyWithTwoPlugs();
        HomeFamilyDeviceEditActivity activity = Robolectric.buildActivity(HomeFamilyDeviceEditActivity.class).setup().get();
        HomeGroupDevEditFragment page = devicePage(activity);
        // Builds row 0, the Lamp, straight from the adapter and taps its delete icon, which opens
        // a confirmation dialog.
        page.mHomeDeviceListEditAdapter.getView(0, null, page.mLvDeviceList).findViewById(R.id.iv_delete).performClick();
        // The deletion runs only after the dialog's delete text is clicked.
        assertTrue(SceneTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_main_delete)));
        // The page's list drops to one entry once the deletion completes.
        SceneTestSupport.await(() -> page.mEndpointList.size() == 1);
        // Only Fan is left, both in the home model and after reloading endpoints from the cloud.
        assertEquals(Arrays.asList("Fan"), homeOrder());
        new BLEndpointDataManager(new EndpointServiceAPI()).endpointList(false).blockingFirst();
        assertEquals(Arrays.asList("Fan"), homeOrder());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void withSmartGroupsOnTheHomeShowsThePlugsUnderTheirGroup() throws Exception {
        familyWithTwoPlugs();
        // Turns on group display in the app settings before the home is built, so the home lays
        // out its devices by group.
        APPSettingConfig.info().setGroupShow(true);
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            View home = controller.get().getWindow().getDecorView();
            // The home must show a group titled "Sockets" together with both plug names.
            SceneTestSupport.await(() -> shows(home, "Sockets") && shows(home, "Lamp") && shows(home, "Fan"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theAboutPagesRowsOpenTheWebPageWithTheirAddresses() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        routeFromThisApplication();
        // The website row opens the web page through the router with the site address in the "url"
        // extra.
        about.mSivBroadlinkWebSite.performClick();
        SceneTestSupport.await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent web = shadowOf(mApp).getNextStartedActivity();
        assertEquals(BaseCordovaActivity.class.getName(), web.getComponent().getClassName());
        // The expected address is the current server's website URL.
        String url = AppServiceManager.getInstance().serverInfo(mApp).getBroadlinkWebSiteUrl();
        assertEquals(url, web.getStringExtra("url"));
        BaseCordovaActivity page = Robolectric.buildActivity(BaseCordovaActivity.class, web).setup().get();
        SceneTestSupport.await(() -> shadowOf(page.mBLWebView.mSystemWebView).getLastLoadedUrl() != null);
        // The page appends a language query to the address it was given.
        assertTrue(shadowOf(page.mBLWebView.mSystemWebView).getLastLoadedUrl().startsWith(url + "?language="));

        // The user agreement row hands on the page's id: the web page loads the address h5_url gives it.
        about.mSivUserAgree.performClick();
        SceneTestSupport.await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        // The next intent is the one for the user agreement; the web page builds its address from
        // the page id it receives.
        BaseCordovaActivity agreement = Robolectric.buildActivity(BaseCordovaActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        SceneTestSupport.await(() -> shadowOf(agreement.mBLWebView.mSystemWebView).getLastLoadedUrl() != null);
        // The loaded address must point at the user agreement page.
        assertTrue(shadowOf(agreement.mBLWebView.mSystemWebView).getLastLoadedUrl().contains("/h5/user_agree.html"));
    }

    @Test
    public void aWebPagesRouteStaysAfterTheLanguageAndNightModeParameters() throws Exception {
        // An address whose route is a fragment after "#".
        Intent web = new Intent(mApp, BaseCordovaActivity.class).putExtra("url", "https://example.com/app.html#/");
        BaseCordovaActivity page = Robolectric.buildActivity(BaseCordovaActivity.class, web).setup().get();
        SceneTestSupport.await(() -> shadowOf(page.mBLWebView.mSystemWebView).getLastLoadedUrl() != null);
        assertEquals("https://example.com/app.html?language=en-US&nightMode=false#/",
                shadowOf(page.mBLWebView.mSystemWebView).getLastLoadedUrl());
    }

    @Test
    public void theDeviceChosenForAWebPagesLinkageGoesBackToThePage() throws Exception {
        Intent web = new Intent(mApp, BaseCordovaActivity.class).putExtra("url", "https://example.com/linkage.html");
        BaseCordovaActivity page = Robolectric.buildActivity(BaseCordovaActivity.class, web).setup().get();
        List<String> back = new ArrayList<>();
        // The bridge call takes an empty string, null and two empty lists, and starts a screen for
        // a result; back collects what the callback receives.
        page.mAppUIJSBridge.deviceLinkageParamsSet("", null, new ArrayList<>(), new ArrayList<>(), back::add);
        // Feeds RESULT_OK with the chosen device's JSON under INTENT_DATA back to the page, as if
        // the chosen screen had closed.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("INTENT_DATA", "{\"did\":\"1\"}"));
        // The callback receives the device JSON exactly once and unchanged.
        assertEquals(java.util.Collections.singletonList("{\"did\":\"1\"}"), back);
    }
}
