/*
 * Opens the app's screens under Robolectric and checks that every view each one injects was found.
 * The test signs in a lender family and shares a plug from it. It then signs in again, adds a plug
 * in a new room, a scene and an IR device, and only then opens the screens, so the home has
 * content to build its pages from. Each screen goes through open() or show(), which walk the
 * `@BLViewInject` fields of the screen and of its fragments. Problems are collected in a shared
 * list rather than thrown, so one run reports every broken screen. At the end that list must be
 * empty, and a fixed set of page names must have been visited.
 */
package cn.com.broadlink.unify.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.broadlink.unify.app.main.activity.*;
import cn.com.broadlink.unify.app.main.activity.scans.CommonQrCodeScanActivity;
import cn.com.broadlink.unify.app.main.activity.scans.CommonQrInputActivity;
import cn.com.broadlink.unify.app.main.activity.shortcut.ShortcutBottomDialog;
import cn.com.broadlink.unify.app.main.activity.shortcut.ShortcutH5BottomDialog;
import cn.com.broadlink.unify.app.main.activity.weather.WeatherInfoActivity;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.app.main.activity.web.ThirdPartyWebActivity;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.multi_language.activity.AppResLanguageListActivity;
import cn.com.broadlink.unify.app.multi_language.activity.AppResourceDownloadActivity;
import cn.com.broadlink.unify.app.push.PushJobsTest;
import cn.com.broadlink.unify.app.push.model.NotificationCenterListItem;
import cn.com.broadlink.unify.app.push.view.activity.NotificationCenterActivity;
import cn.com.broadlink.unify.app.push.view.activity.NotificationDeviceDetailActivity;
import cn.com.broadlink.unify.app.push.view.activity.PushMsgHandleActivity;
import cn.com.broadlink.unify.app.push.view.activity.SceenLockMsgActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataGetQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetQrCode;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.ircode.BLAndroidIRDeviceManager;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * Every screen of the home, language and push parts opens with what its callers pass and finds its
 * views (the home's and the edit screen's pages and the shortcut panels included).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * Holds entries of the form "Screen.field" for an injected view left null, or "Screen:
     * exception" for a screen that failed to open or show.
     */
    private final List<String> mFailed = new ArrayList<>();

    /**
     * Holds the simple class name of every object passed to viewsFound, whether it passed or not;
     * the final loop uses it to prove that the pages were actually reached, since a page that
     * never appears adds no failure.
     */
    private final java.util.Set<String> mChecked = new java.util.HashSet<>();

    /** Checks that each view the object looks up by id was found. */
    private void viewsFound(String name, Object screen) throws IllegalAccessException {
        // Recorded before the walk, so a screen with no annotated fields still counts as checked.
        mChecked.add(screen.getClass().getSimpleName());
        // getDeclaredFields gives only one class's own fields, so the walk climbs the superclass
        // chain to include the app's base classes. It stops at Activity or Fragment, or at null
        // once it passes Object.
        for (Class<?> c = screen.getClass(); c != null && c != Activity.class && c != Fragment.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(BLViewInject.class)) {
                    // Needed because injected fields may be private or protected.
                    field.setAccessible(true);
                    // A null value means the view was never bound to this field.
                    if (field.get(screen) == null) {
                        mFailed.add(name + "." + field.getName());
                    }
                }
            }
        }
    }

    /**
     * Recurses into added fragments' children, but names each one as host plus its own class, e.g.
     * "HomepageActivity/HomeSceneFragment", even when nested.
     */
    private void fragmentViewsFound(String host, List<Fragment> fragments) throws IllegalAccessException {
        for (Fragment fragment : fragments) {
            viewsFound(host + "/" + fragment.getClass().getSimpleName(), fragment);
            // Children are read only for added fragments; a fragment that is not added is checked
            // for its own fields alone.
            if (fragment.isAdded()) {
                fragmentViewsFound(host, fragment.getChildFragmentManager().getFragments());
            }
        }
    }

    /** The names of the fragments and of those they hold. */
    private static List<String> pages(List<Fragment> fragments) {
        // Flattens the tree depth-first with each parent before its children, e.g.
        // [HomepageFragment, HomeSceneFragment, …].
        List<String> names = new ArrayList<>();
        for (Fragment fragment : fragments) {
            names.add(fragment.getClass().getSimpleName());
            if (fragment.isAdded()) {
                names.addAll(pages(fragment.getChildFragmentManager().getFragments()));
            }
        }
        return names;
    }

    private Activity open(Class<? extends Activity> screen, Intent extras) {
        try {
            // setup() drives the activity through creation, start, resume and making it visible,
            // so views and initial fragments exist before the walk. An intent with no extras, such
            // as `none`, adds nothing.
            Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtras(extras)).setup().get();
            viewsFound(screen.getSimpleName(), activity);
            // Only a FragmentActivity has a support fragment manager to walk.
            if (activity instanceof FragmentActivity) {
                fragmentViewsFound(screen.getSimpleName(), ((FragmentActivity) activity).getSupportFragmentManager().getFragments());
            }
            return activity;
        } catch (Throwable t) {
            t.printStackTrace();
            mFailed.add(screen.getSimpleName() + ": " + t);
            return null;
        }
    }

    private void show(FragmentActivity host, Fragment panel) {
        try {
            // commitNow applies the add before returning, so the panel has been created when
            // viewsFound reads its fields. Both panels use the tag "panel"; the second add does
            // not remove the first.
            host.getSupportFragmentManager().beginTransaction().add(panel, "panel").commitNow();
            viewsFound(panel.getClass().getSimpleName(), panel);
        } catch (Throwable t) {
            t.printStackTrace();
            mFailed.add(panel.getClass().getSimpleName() + ": " + t);
        }
    }

    @Test
    @Config(shadows = PushJobsTest.BlackWallpaper.class)
    public void screensOpen() throws Exception {
        // Another user shares a plug with the signed-in one (the home's and the edit screen's shared page).
        String lenderFamily = SceneTestSupport.signInWithFamily();
        // The lender's plug; its id is the only entry of the QR code request that yields the share
        // code.
        String lent = SceneTestSupport.addPlug(lenderFamily);
        ParamGetQrCode share = new ParamGetQrCode();
        share.setEndpointId(lent);
        String shareCode = new BLEndpointDataManager(new EndpointServiceAPI()).getQrCode(Collections.singletonList(share))
                .blockingFirst().dataInfo(DataGetQrCode.class).getQrcode();
        // From here on the second family is the signed-in one, so the plug added by code below
        // counts as shared into it.
        String familyId = SceneTestSupport.signInWithFamily();
        new BLEndpointDataManager(new EndpointServiceAPI()).addShare(shareCode).blockingFirst();
        String plug = SceneTestSupport.addPlug(familyId);
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Study");
        // The new room's id is taken from the first entry of the add-room reply.
        String roomId = new BLRoomDataManager().addRoom(familyId, room).blockingFirst().dataInfo(DataEditRoom.class)
                .getAddroom().get(0).getRoomid();
        // Refreshes the family's room list before the plug is moved into the new room.
        new BLRoomDataManager().roomList(familyId, false).blockingFirst();
        BLEndpointDataManager devices = new BLEndpointDataManager(new EndpointServiceAPI());
        devices.modifyEndpointRoom(plug, roomId).blockingFirst();
        // Reloads the device list so endpointInfo can find the plug; that endpoint is later handed
        // to both shortcut panels.
        devices.endpointList(false).blockingFirst();
        BLEndpointInfo endpoint = devices.endpointInfo(plug);
        // A scene of the family (the home's scene strip).
        SceneTestSupport.createScene(familyId, "Evening", plug);
        IRDeviceInfo tv = new IRDeviceInfo();
        tv.setId(IRDeviceInfo.getNewDid());
        tv.setName("Roku");
        tv.setType(1002);
        tv.setFamilyId(familyId);
        // The save must succeed, or the home would have no IR device for its IR page.
        assertTrue(new BLAndroidIRDeviceManager().irDeviceUpdate(tv, new ArrayList<>(), new ArrayList<>()).blockingFirst());
        // Shared empty intent for every screen that needs no extras.
        Intent none = new Intent();

        // Screens that open with no extras.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(AboutActivity.class, AboutAppInfoActivity.class,
                AppActivateQRCodeInputActivity.class, AppFAEActivity.class, CommonSetActivity.class,
                DataDownloadActivity.class, GuideActivity.class, NightModeActivity.class, SmartGroupSetActivity.class,
                ThirdPartyVoiceBindSuccessActivity.class, ThirdPartyVoiceServiceActivity.class, CommonQrCodeScanActivity.class,
                CommonQrInputActivity.class, AppResLanguageListActivity.class, NotificationCenterActivity.class,
                LoadingActivity.class)) {
            open(screen, none);
        }
        // Screens that need extras, each given keys its launch reads.
        open(AppActivateScanQRCodeActivity.class, new Intent().putExtra("skip", true));
        open(ThirdPartyVoiceBindActivity.class, new Intent().putExtra("url", "alexa"));
        open(BaseCordovaActivity.class, new Intent().putExtra("url", "https://localhost:8443/help.html"));
        open(ThirdPartyWebActivity.class, new Intent().putExtra("url", "https://localhost:8443/help.html"));
        open(AlextBindH5Activity.class, new Intent().putExtra("url", "https://localhost:8443/help.html"));
        open(WeatherInfoActivity.class, new Intent().putExtra("INTENT_WEATHER_NAME", "Sunny").putExtra("INTENT_TEMP", 21)
                .putExtra("INTENT_HUM", 40));
        open(AppResourceDownloadActivity.class, new Intent().putExtra("language", "en"));
        open(SceenLockMsgActivity.class, new Intent().putExtra("INTENT_MESSAGE_ID", "none"));
        open(PushMsgHandleActivity.class, new Intent().putExtra("INTENT_MESSAGE_ID", "none").putExtra("INTENT_TITLE", "Door"));
        NotificationCenterListItem category = new NotificationCenterListItem();
        category.setType(NotificationCenterListItem.TYPE_UNION);
        // The category object travels as an intent extra.
        open(NotificationDeviceDetailActivity.class, new Intent().putExtra("PUSH_CATEGORY", category));
        // The home with its tabs (its family's load brings the scene strip, the weather card and the
        // shared devices' page), and the edit screen with the room page, then with the group page.
        HomepageActivity home = (HomepageActivity) open(HomepageActivity.class, none);
        if (home != null) {
            // The family's load is asynchronous, so the test waits until all three pages are
            // present in the fragment tree.
            SceneTestSupport.await(() -> pages(home.getSupportFragmentManager().getFragments())
                    .containsAll(java.util.Arrays.asList("HomeSceneFragment", "WeatherFragment", "HomepageIrDevFragment")));
            // Checked while shown: a later load of the family may build the room pages anew.
            fragmentViewsFound("HomepageActivity", home.getSupportFragmentManager().getFragments());
            // The last room tab, as after accepting a share.
            home.mHomepageFragment.toShareDevPage();
            // Switching to the share tab is also asynchronous; the walk waits until that page
            // exists.
            SceneTestSupport.await(() -> pages(home.getSupportFragmentManager().getFragments()).contains("HomepageShareDevFragment"));
            fragmentViewsFound("HomepageActivity", home.getSupportFragmentManager().getFragments());
        }
        // The edit screen opens on the room page the home shows.
        open(HomeFamilyDeviceEditActivity.class, new Intent().putExtra("INTENT_ROOM_INDEX",
                home == null ? 0 : home.mHomepageFragment.mHomePageDeviceView.getViewPager().getCurrentItem()));
        // Set before the second open so the edit screen also builds its group pages, which the
        // final loop expects (HomeGroupDevEditFragment, HomeGroupEditFragment).
        APPSettingConfig.info().setGroupShow(true);
        open(HomeFamilyDeviceEditActivity.class, none);
        if (home != null) {
            // The quick-control panels the home opens for a device.
            show(home, ShortcutBottomDialog.getInstance("/shortcut/rm_tv", endpoint));
            show(home, ShortcutH5BottomDialog.newInstance(endpoint));
            // The "me" tab, as its item of the tab bar opens it.
            home.mLLMenu.findMenu("TAB_ME").performClick();
            // The tab click adds the "me" page later, so the test waits until it is added.
            SceneTestSupport.await(() -> home.mMeFragment != null && home.mMeFragment.isAdded());
            // Checked directly because it is reached through the activity's field rather than the
            // fragment walk done when the home opened.
            viewsFound("HomepageActivity/MeFragment", home.mMeFragment);
        }
        // Comparing against an empty list makes a failure print every collected entry at once.
        assertEquals(new ArrayList<String>(), mFailed);
        for (String page : new String[]{"HomepageFragment", "HomepageDevFragment", "HomepageIrDevFragment",
                "HomepageShareDevFragment", "HomeSceneFragment", "WeatherFragment", "MeFragment",
                "HomeGroupDevEditFragment", "HomeGroupEditFragment", "HomeIrDevEditFragment", "HomeShareDevEditFragment"}) {
            // The message includes the whole set of checked names, showing what was reached when
            // an expected page is missing.
            assertTrue(page + " " + mChecked, mChecked.contains(page));
        }
    }
}
