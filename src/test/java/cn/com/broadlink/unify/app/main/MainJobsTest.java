package cn.com.broadlink.unify.app.main;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.product.service.ProductUIScriptManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/**
 * The start page's rules and the settings pages of the home part.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void aFreshInstallAsksForThePrivacyTermsFirst() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        SceneTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing opens until the terms are accepted.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withTheTermsAcceptedAndNoServerTheServerChoiceOpens() throws Exception {
        BLPreferencesUtils.putBoolean(mApp, PricyDialogUtil.SHOW_PRICY_DIALOG, true);
        AppGuideManager.getInstance().completedGuide(mApp);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        SceneTestSupport.await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(SelectCountryServerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGuideComesBeforeTheServerChoice() throws Exception {
        BLPreferencesUtils.putBoolean(mApp, PricyDialogUtil.SHOW_PRICY_DIALOG, true);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        SceneTestSupport.await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nightModeSwitchesOnAndIsRemembered() throws Exception {
        NightModeActivity activity = Robolectric.buildActivity(NightModeActivity.class).setup().get();
        assertNotNull(activity.mCheckNightMode);
        activity.mCheckNightMode.performClick();
        SceneTestSupport.await(() -> !activity.mIsChangingMode);
        assertEquals("NIGHT_MODE_YES", BLPreferencesUtils.getString(mApp, "night_mode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertNotNull(activity.findViewById(R.id.check_auto_night_mode));
    }

    @Test
    public void theHomeOpensForASignedInFamily() throws Exception {
        SceneTestSupport.signInWithFamily();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        HomepageActivity activity = controller.get();
        try {
            assertNotNull(activity.mHomePagePresenter);
            assertNotNull(activity.mPushMsgPresenter);
            assertNotNull(activity.mHomepageFragment);
            // The family's name on the home tab; the tab bar holds the "me" tab.
            SceneTestSupport.await(() -> shows(activity.getWindow().getDecorView(), "Home"));
            assertNotNull(activity.mLLMenu.findMenu("TAB_ME"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Adds a plug to a new room "Study" of the family (the home lists the devices of rooms); returns its id. */
    private static String plugInRoom(String familyId) {
        String plug = SceneTestSupport.addPlug(familyId);
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Study");
        String roomId = new BLRoomDataManager().addRoom(familyId, room).blockingFirst().dataInfo(DataEditRoom.class)
                .getAddroom().get(0).getRoomid();
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).modifyEndpointRoom(plug, roomId).blockingFirst().isSuccess());
        return plug;
    }

    @Test
    public void theHomeListsThePlugOnlineAndItsPowerButtonSwitchesItOn() throws Exception {
        String plug = plugInRoom(SceneTestSupport.signInWithFamily());
        // The plug's profile (a "pwr" switch) comes with its UI package.
        boolean[] loaded = {false};
        ProductUIScriptManager.getInstance().downLoadDevUiScript("00000000000000000000000049750000",
                new ProductUIScriptManager.DownLoadProgressListener() {
                    public void onProgress(String pid, float progress) {
                    }

                    public void onCompleted(String pid, Boolean result) {
                        loaded[0] = result;
                    }
                });
        SceneTestSupport.await(() -> loaded[0]);
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            HomepageActivity activity = controller.get();
            View home = activity.getWindow().getDecorView();
            SceneTestSupport.await(() -> shows(home, "Desk plug") && activity.findViewById(R.id.ll_device_state).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.mHomepageFragment.mTVErrorNetwork.getVisibility());
            TextView state = activity.findViewById(R.id.tv_online_state);
            assertTrue(String.valueOf(state.getText()).startsWith("Study | "));
            assertTrue(!String.valueOf(state.getText()).contains(BLMultiResourceFactory.text(R.string.common_main_offline)));

            activity.findViewById(R.id.ll_device_state).performClick();
            SceneTestSupport.await(() -> shows(home, "Study | " + BLMultiResourceFactory.text(R.string.common_main_on)));
        } finally {
            controller.pause().stop().destroy();
        }
        String state = BLLet.Controller.dnaControl(plug, null, "{\"act\":\"get\",\"params\":[\"pwr\"],\"vals\":[]}", "dev_ctrl", null);
        assertTrue(state, state.contains("\"val\":1"));
    }

    @Test
    public void choosingAnotherFamilyOnTheHomeShowsThatFamily() throws Exception {
        SceneTestSupport.signInWithFamily();
        BLFamilyInfo flat = new BLFamilyInfo();
        flat.setName("Flat");
        assertTrue(new BLFamilyDataManager().createFamily(flat).blockingFirst().isSuccess());
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            HomepageActivity activity = controller.get();
            SceneTestSupport.await(() -> shows(activity.getWindow().getDecorView(), "Home"));
            // What the family list popup calls for the chosen family.
            activity.mHomepageFragment.onSwitchFamily(flat);
            SceneTestSupport.await(() -> "Flat".contentEquals(activity.mHomepageFragment.mTVFamilyName.getText()));
            assertEquals(flat.getFamilyId(), BLFamilyCacheHelper.curtFamilyID());
            assertEquals(flat.getFamilyId(), HomeFamilyDataModel.getInstance().getFamilyInfo().getFamilyId());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
