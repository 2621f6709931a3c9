package cn.com.broadlink.unify.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudServer;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.app.push.model.NotificationCenterListItem;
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
        BLFamilyCacheHelper.setCurtFamilyID(null);
        NotificationCenterActivity activity = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        assertNotNull(activity.presenter);
        assertNotNull(activity.mRvNotificationList);
        SceneTestSupport.await(() -> activity.mFlEmptyView.getVisibility() == View.VISIBLE);
        assertTrue(activity.notificationCenterListItems.isEmpty());
        assertEquals(View.VISIBLE, activity.mTVEmpty.getVisibility());
    }

    @Test
    public void anAutomationMessageShowsInTheCentreAndOpeningItReadsIt() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        CloudServer cloud = CloudServer.start(8443);
        // As the home page sets the push service up after sign-in (the host is the chosen server's).
        PushManager.getInstance().init(BLAccountCacheHelper.userInfo().getUserId(), BLAccountCacheHelper.userInfo().getSession(),
                BLLet.getLicenseId(), "en", cloud.host(), "android", "");
        JSONObject message = cloud.pushMessage(BLAccountCacheHelper.userInfo().getUserId(), familyId,
                familyId, "linkage", "Door opened: lights on");

        NotificationCenterActivity centre = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        SceneTestSupport.await(() -> centre.mRvNotificationList.findViewHolderForAdapterPosition(0) != null);
        NotificationCenterListItem row = centre.notificationCenterListItems.get(0);
        assertEquals(NotificationCenterListItem.TYPE_UNION, row.getType());
        assertEquals("Door opened: lights on", row.getLastContent());
        assertEquals(1, row.getUnreadCount());

        centre.mRvNotificationList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationDeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(message.getBooleanValue("queried"));
        NotificationDeviceDetailActivity opened = Robolectric.buildActivity(NotificationDeviceDetailActivity.class, detail).setup().get();
        SceneTestSupport.await(() -> !opened.notificationListItems.isEmpty());
        assertEquals("Door opened: lights on", opened.notificationListItems.get(0).getNotificationContent());
        assertTrue(message.getBooleanValue("queried"));
    }
}
