package cn.com.broadlink.unify.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.app.push.view.activity.NotificationCenterActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;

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
}
