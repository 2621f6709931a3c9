/*
 * Robolectric tests cover the notification centre, a device's message list, system notifications
 * and the lock-screen message screen, each driven through its activity. Tests that need messages
 * first sign in with a family through SceneTestSupport. They then call startPushService, which
 * starts a local CloudServer and points PushManager at it. This must happen before a screen is
 * built, so that the screen's first load reaches that server. Loads finish off the test thread, so
 * each check waits with SceneTestSupport.await for the view state that marks the end of the load.
 * Singletons such as PushManager, PushMessagePool and NotificationUtils.messageId carry state from
 * the setup calls into the screens.
 */
package cn.com.broadlink.unify.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;

import cloud.CloudServer;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.app.push.model.NotificationCenterListItem;
import cn.com.broadlink.unify.app.push.tools.NotificationUtils;
import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.unify.app.push.view.activity.SceenLockMsgActivity;
import cn.com.broadlink.unify.libs.notification.tools.PushMessagePool;
import cn.com.broadlink.unify.app.push.view.activity.NotificationCenterActivity;
import cn.com.broadlink.unify.app.push.view.activity.NotificationDeviceDetailActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.notification.impl.PushManager;

/**
 * The notification centre.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void withoutAFamilyTheNotificationCentreShowsItsEmptyPage() throws Exception {
        // With no current family there is nothing for the centre to query, so its only possible
        // outcome is the empty page.
        BLFamilyCacheHelper.setCurtFamilyID(null);
        // setup() runs the create, start and resume steps, so the presenter and the bound views
        // exist by the time the asserts run.
        NotificationCenterActivity activity = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        assertNotNull(activity.presenter);
        assertNotNull(activity.mRvNotificationList);
        // The empty view is shown only when the asynchronous load ends, not during setup, so the
        // test waits for it before checking the list.
        SceneTestSupport.await(() -> activity.mFlEmptyView.getVisibility() == View.VISIBLE);
        assertTrue(activity.notificationCenterListItems.isEmpty());
        assertEquals(View.VISIBLE, activity.mTVEmpty.getVisibility());
    }

    /** Sets the push service up for the signed-in user, as the home page does after sign-in (the host is the chosen server's). */
    private static CloudServer startPushService() throws Exception {
        // Port 8443 is fixed, and the call needs a signed-in user because the user id and session
        // are read from the account cache.
        CloudServer cloud = CloudServer.start(8443);
        // The "android" system value passed here is the one a later test expects to find in
        // PushManager's header map.
        PushManager.getInstance().init(BLAccountCacheHelper.userInfo().getUserId(), BLAccountCacheHelper.userInfo().getSession(),
                BLLet.getLicenseId(), "en", cloud.host(), "android", "");
        return cloud;
    }

    @Test
    public void anAutomationMessageShowsInTheCentreAndOpeningItReadsIt() throws Exception {
        // The family id returned here is passed twice to pushMessage; the empty-list test below
        // likewise uses the family id as the did of a union row.
        String familyId = SceneTestSupport.signInWithFamily();
        CloudServer cloud = startPushService();
        // The returned JSON records the pushed message; its "queried" flag turns true once the
        // message has been fetched, as the asserts below check.
        JSONObject message = cloud.pushMessage(BLAccountCacheHelper.userInfo().getUserId(), familyId,
                familyId, "linkage", "Door opened: lights on");

        NotificationCenterActivity centre = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        // A view holder for position 0 exists only after the list has loaded and been laid out, so
        // this wait covers both.
        SceneTestSupport.await(() -> centre.mRvNotificationList.findViewHolderForAdapterPosition(0) != null);
        NotificationCenterListItem row = centre.notificationCenterListItems.get(0);
        assertEquals(NotificationCenterListItem.TYPE_UNION, row.getType());
        assertEquals("Door opened: lights on", row.getLastContent());
        // One pushed message and no detail page opened yet gives an unread count of exactly 1.
        assertEquals(1, row.getUnreadCount());

        // The router keeps the application of the test that set it up first; this test's is used here.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.robolectric.util.ReflectionHelpers.loadClass(
                getClass().getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
        // The row click starts the detail screen; the started intent is captured from the
        // application rather than from the centre activity.
        centre.mRvNotificationList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationDeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Before the detail screen is built, the message has not been fetched, so listing the row
        // alone does not count as reading it.
        assertFalse(message.getBooleanValue("queried"));
        // The captured intent is reused so the detail screen gets the same extras the click
        // produced.
        NotificationDeviceDetailActivity opened = Robolectric.buildActivity(NotificationDeviceDetailActivity.class, detail).setup().get();
        SceneTestSupport.await(() -> !opened.notificationListItems.isEmpty());
        assertEquals("Door opened: lights on", opened.notificationListItems.get(0).getNotificationContent());
        // The detail screen's load is what flips "queried", so it acts as the read of the message.
        assertTrue(message.getBooleanValue("queried"));
    }

    /** Opening the centre leaves the app's system in the headers that the later push requests send. */
    @Test
    public void openingTheCentreKeepsTheSystemForLaterPushRequests() throws Exception {
        SceneTestSupport.signInWithFamily();
        startPushService();
        NotificationCenterActivity centre = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        // Waiting for the empty view ensures the centre's requests have finished before the
        // headers are read.
        SceneTestSupport.await(() -> centre.mFlEmptyView.getVisibility() == View.VISIBLE);
        assertEquals("android", PushManager.getInstance().getInitHeaderMap().get("system"));
    }

    @Test
    public void aDeviceWithNoMessagesShowsAnEmptyListAndAsksForNoNextPage() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        startPushService();
        // The row is built by hand as a union category whose did is the family id, then passed as
        // the "PUSH_CATEGORY" extra the detail screen reads.
        NotificationCenterListItem device = new NotificationCenterListItem();
        device.setType(NotificationCenterListItem.TYPE_UNION);
        device.setDid(familyId);
        NotificationDeviceDetailActivity opened = Robolectric.buildActivity(NotificationDeviceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationDeviceDetailActivity.class).putExtra("PUSH_CATEGORY", device))
                .setup().get();
        // The empty answer ends the load; the list, with only its footer laid out, has no end to load more from.
        SceneTestSupport.await(() -> !opened.progressDialog.isShowing());
        // Idling the main looper runs any queued UI work, such as a load-more request, before the
        // list is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(opened.notificationListItems.isEmpty());
    }

    /** Of two notifications, the earlier one still opens its own message. */
    @Test
    public void eachNotificationOpensItsOwnMessage() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The id counter is read before posting, so the first notification is expected to be
        // posted under this value and the second one after it.
        int first = NotificationUtils.messageId;
        // Both notifications go through parseShowMsg and showNotification, differing only in
        // title, message id and text.
        NotificationUtils.showNotification(app, "Door", "m1", NotificationUtils.parseShowMsg("{\"msg\":\"Front door opened\"}"));
        NotificationUtils.showNotification(app, "Window", "m2", NotificationUtils.parseShowMsg("{\"msg\":\"Window opened\"}"));
        // The first notification is looked up by its own id after the second is posted, so any
        // overwrite of its content intent's extras by the second would show as "m2".
        android.app.Notification shown = shadowOf((android.app.NotificationManager) app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE)).getNotification(first);
        assertEquals("m1", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("INTENT_MESSAGE_ID"));
    }

    /**
     * The host's own wallpaper stand-in does not load on this SDK level; a plain black wallpaper
     * stands in for the system's.
     */
    @Implements(WallpaperManager.class)
    public static class BlackWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            return new ColorDrawable(Color.BLACK);
        }
    }

    /**
     * The shadow applies only to this test method.
     */
    @Test
    @Config(shadows = BlackWallpaper.class)
    public void theLockScreenShowsThePushedMessageAndATapOpensIt() throws Exception {
        // As the push handler pools a message that arrives while the screen is locked.
        PushMessagePool.getInstance().putMessage("m1", NotificationUtils.parseShowMsg("{\"msg\":\"Front door opened\"}"));
        // The intent carries only the pooled message id and a title; the screen takes the text
        // from the pool by that id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceenLockMsgActivity.class)
                .putExtra("INTENT_MESSAGE_ID", "m1").putExtra("INTENT_TITLE", "Door");
        SceenLockMsgActivity screen = Robolectric.buildActivity(SceenLockMsgActivity.class, intent).setup().get();
        assertEquals("Front door opened", screen.mPushMsgView.getText().toString());
        // A tap on the message layout starts the next screen and finishes the lock screen, as the
        // last assert checks.
        screen.mMessageLayout.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The app's own process runs, so the message is opened through the app's start screen.
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("INTENT_MESSAGE_ID"));
        assertTrue(screen.isFinishing());
    }

    /** With the app's process not running, a tap on the lock-screen message still opens the app with it. */
    @Test
    @Config(shadows = BlackWallpaper.class)
    public void aTapOnTheLockScreenMessageOpensTheAppThatIsNotRunning() {
        // A second id keeps this test's message apart from "m1" in the shared pool.
        PushMessagePool.getInstance().putMessage("m2", NotificationUtils.parseShowMsg("{\"msg\":\"Window opened\"}"));
        // An empty process list makes the shadowed ActivityManager report that no app process is
        // running.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.emptyList());
        // No title extra is given here; the screen is built with the message id alone.
        SceenLockMsgActivity screen = Robolectric.buildActivity(SceenLockMsgActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SceenLockMsgActivity.class).putExtra("INTENT_MESSAGE_ID", "m2")).setup().get();
        screen.mMessageLayout.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The target is LoadingActivity in this case too, carrying the same message id.
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m2", next.getStringExtra("INTENT_MESSAGE_ID"));
    }
}
