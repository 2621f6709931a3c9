package cn.com.broadlink.unify.app.widget;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.clickText;
import static cn.com.broadlink.unify.app.scene.SceneTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.app.widget.activity.WidgetRefreshFrequencySetActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetScene2x2SelectActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSetActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSingleDeviceActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetUnloginAlertActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetVTBtnSelectDeviceActivity;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants;
import cn.com.broadlink.unify.app.widget.common.WidgetRefreshFreqManager;
import cn.com.broadlink.unify.app.widget.component.scene.WidgetScene2x2Provider;
import cn.com.broadlink.unify.app.widget.component.scene.WidgetSceneStatusBuffer;
import cn.com.broadlink.unify.app.widget.component.single_device.WidgetSingleDeviceProvider;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/** Home-screen widgets as the app sets them up, draws them and runs their buttons. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /** Errors of streams nobody listens to any more are reported, not thrown on the thread that met them. */
    @Before
    public void reportLateErrors() {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(t -> t.printStackTrace(System.out));
    }

    private static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** The widgets the test placed. */
    private final java.util.Map<Integer, Class<? extends android.appwidget.AppWidgetProvider>> mPlaced = new java.util.HashMap<>();

    /**
     * Removes the placed widgets as the launcher does, so that their saved rows go: the next test's
     * home screen numbers its widgets from 1 again.
     */
    @org.junit.After
    public void removePlacedWidgets() throws Exception {
        for (java.util.Map.Entry<Integer, Class<? extends android.appwidget.AppWidgetProvider>> placed : mPlaced.entrySet()) {
            placed.getValue().newInstance().onDeleted(RuntimeEnvironment.getApplication(), new int[]{placed.getKey()});
        }
    }

    /** Places a widget of the provider on the home screen, as the launcher binds it; returns its id. */
    private int place(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) {
        int id = widgets().createWidget(provider, layout);
        mPlaced.put(id, provider);
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = new android.content.ComponentName(RuntimeEnvironment.getApplication(), provider);
        widgets().addBoundWidget(id, info);
        return id;
    }

    private static <T extends Activity> ActivityController<T> configure(Class<T> screen, int appWidgetId) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)).setup();
    }

    /** Adds the plug to a new room of the family (device lists show each device's room); returns its id. */
    private static String plugInRoom(String familyId) {
        return intoRoom(familyId, SceneTestSupport.addPlug(familyId));
    }

    /** Puts the device into a new room "Study" of the family; returns the device's id. */
    private static String intoRoom(String familyId, String did) {
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Study");
        String roomId = new BLRoomDataManager().addRoom(familyId, room).blockingFirst().dataInfo(DataEditRoom.class)
                .getAddroom().get(0).getRoomid();
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).modifyEndpointRoom(did, roomId).blockingFirst().isSuccess());
        return did;
    }

    /** The power value the simulated device holds. */
    private static String power(String did) {
        return BLLet.Controller.dnaControl(did, null, "{\"act\":\"get\",\"params\":[\"pwr\"],\"vals\":[]}", "dev_ctrl", null);
    }

    /**
     * A 2x2 scene widget is placed, a scene of the family is dragged into it and saved, the widget
     * shows the family, and a tap on the scene runs it.
     */
    @Test
    public void aSceneWidgetIsSetUpAndRunsItsScene() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        BLSceneInfo scene = SceneTestSupport.createScene(familyId, "Movie time", SceneTestSupport.addPlug(familyId));
        int id = place(WidgetScene2x2Provider.class, R.layout.layout_widget_scene_2x2);
        WidgetScene2x2SelectActivity config = configure(WidgetScene2x2SelectActivity.class, id).get();
        SceneTestSupport.await(() -> config.mSceneList.size() == 4);
        java.lang.reflect.Field drop = config.mSceneListView.getClass().getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((com.mobeta.android.dslv.DragSortListView.DropListener) drop.get(config.mSceneListView)).drop(3, 1);
        assertTrue(config.mBtnSave.isEnabled());
        config.mBtnSave.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(scene.getSceneId(), DBWidgetHelper.getInstance().widgetDeviceList(id).get(0).getSceneID());
        assertEquals("Home", ((TextView) widgets().getViewFor(id).findViewById(R.id.tv_name)).getText().toString());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), WidgetScene2x2Provider.class)
                .setAction(BaseAppWidgetProvider.ACTION_CLICK).putExtra(WidgetConstants.INTENT_SCENE_ID, scene.getSceneId()));
        SceneTestSupport.await(() -> WidgetSceneStatusBuffer.getInstance().getSceneExecuteStatus(scene.getSceneId())
                == WidgetConstants.ControlState.SUCCESS);
    }

    /** A single-device widget is bound to the plug chosen in its list, and its switch turns the plug on. */
    @Test
    public void aDeviceWidgetIsSetUpAndSwitchesThePlug() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        String plug = plugInRoom(familyId);
        SceneTestSupport.loadPlugPages();
        BLLet.Controller.dnaControl(plug, null, "{\"act\":\"set\",\"params\":[\"pwr\"],\"vals\":[[{\"val\":0,\"idx\":1}]]}", "dev_ctrl", null);
        assertTrue(power(plug).contains("\"val\":0"));
        int id = place(WidgetSingleDeviceProvider.class, R.layout.layout_widget_single_device);
        WidgetSingleDeviceActivity config = configure(WidgetSingleDeviceActivity.class, id).get();
        SceneTestSupport.await(() -> shows(config.mRcvDevList, "Desk plug"));
        config.mRcvDevList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A plug with a dashboard first tells that the app must be let run in the background.
        config.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof androidx.fragment.app.DialogFragment)
                .forEach(tip -> ((androidx.fragment.app.DialogFragment) tip).getDialog().findViewById(R.id.bt_commit).performClick());
        SceneTestSupport.await(config::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        SceneTestSupport.await(() -> widgets().getViewFor(id).findViewById(R.id.layout_switch).getVisibility() == View.VISIBLE);
        assertEquals("Desk plug", ((TextView) widgets().getViewFor(id).findViewById(R.id.tv_device_name)).getText().toString());

        widgets().getViewFor(id).findViewById(R.id.iv_switch_status).performClick();
        SceneTestSupport.await(() -> power(plug).contains("\"val\":1"));
    }

    /** A virtual-button widget is bound to the button device chosen in its list, and a tap presses the button. */
    @Test
    public void aButtonWidgetIsSetUpAndPressesTheButton() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        plugInRoom(familyId);
        BLEndpointInfo button = new BLEndpointInfo();
        button.setEndpointId("00000000000000000000" + Long.toHexString(System.nanoTime() & 0xffffffffffffL));
        button.setFriendlyName("Door button");
        button.setProductId("00000000000000000000000079110100");
        button.setFamilyId(familyId);
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(familyId, button).blockingFirst().isSuccess());
        intoRoom(familyId, button.getEndpointId());
        int id = place(WidgetVTBtnProvider.class, R.layout.layout_widget_switch);
        WidgetVTBtnSelectDeviceActivity config = configure(WidgetVTBtnSelectDeviceActivity.class, id).get();
        SceneTestSupport.await(() -> shows(config.mRcvDevList, "Door button"));
        assertEquals(1, config.mRcvDevList.getAdapter().getItemCount());
        config.mRcvDevList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals("Door button", ((TextView) widgets().getViewFor(id).findViewById(R.id.tv_device_name)).getText().toString());

        widgets().getViewFor(id).findViewById(R.id.iv_device_icon).performClick();
        SceneTestSupport.await(() -> BLLet.Controller.dnaControl(button.getEndpointId(), null,
                "{\"act\":\"get\",\"params\":[\"button\"],\"vals\":[]}", "dev_ctrl", null).contains("\"val\":1"));
    }

    /** Setting up a widget while signed out asks the user to sign in, and the button opens the app. */
    @Test
    public void aSignedOutUserIsAskedToSignInFirst() throws Exception {
        BLAccountCacheHelper.userInfo().loginOut();
        ActivityController<WidgetSingleDeviceActivity> config = configure(WidgetSingleDeviceActivity.class, 7);
        WidgetUnloginAlertActivity alert = SceneTestSupport.next(config.get(), WidgetUnloginAlertActivity.class).get();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, BLMultiResourceFactory.text(R.string.common_widget_login_pop_up_content)));
        assertTrue(clickText(dialog, BLMultiResourceFactory.text(R.string.common_widget_login_pop_up_button)));
        assertEquals(LoadingActivity.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
    }

    /** The refresh frequency chosen in the widget settings is kept and shown there. */
    @Test
    public void theRefreshFrequencyIsSet() throws Exception {
        SceneTestSupport.signInWithFamily();
        WidgetSetActivity settings = Robolectric.buildActivity(WidgetSetActivity.class).setup().get();
        settings.mSivWidgetRefresh.performClick();
        WidgetRefreshFrequencySetActivity frequency = SceneTestSupport.next(settings, WidgetRefreshFrequencySetActivity.class).get();
        frequency.mTv1m.performClick();
        assertTrue(clickText(frequency.getWindow().getDecorView(), BLMultiResourceFactory.text(R.string.common_confirm_button)));
        assertEquals(60, WidgetRefreshFreqManager.getInstance().getRefreshFreq());
        assertEquals(WidgetRefreshFreqManager.TYPE_1M, WidgetRefreshFreqManager.getInstance().getType());
        assertTrue(frequency.isFinishing());
    }
    /** The other set-up screens open as the widget host and the sensor list open them, and find their views. */
    @Test
    public void theOtherSetupScreensOpen() throws Exception {
        String plug = plugInRoom(SceneTestSupport.signInWithFamily());
        Intent placed = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.widget.activity.WidgetSceneSelectActivity.class, new Intent(placed));
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.widget.activity.WidgetVTBtnSelectDeviceActivity.class, new Intent(placed));
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.widget.activity.WidgetSensorSelectDeviceActivity.class, new Intent(placed));
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.widget.activity.WidgetSensor4x2SelectDeviceActivity.class, new Intent(placed));
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.widget.activity.WidgetWeatherSelectDeviceActivity.class, new Intent(placed));
        java.util.ArrayList<cn.com.broadlink.unify.app.widget.activity.data.SensorFucDescribe> funcs = new java.util.ArrayList<>();
        funcs.add(new cn.com.broadlink.unify.app.widget.activity.data.SensorFucDescribe(WidgetConstants.SENSOR_FUCS_TEMP, "Temperature"));
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.widget.activity.WidgetSensorSortFuncActivity.class, new Intent(placed)
                .putExtra(WidgetConstants.INTENT_DEVICE, new BLEndpointDataManager(new EndpointServiceAPI())
                        .endpointInfo(plug))
                .putParcelableArrayListExtra(WidgetConstants.INTENT_FUNCS, funcs));
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.nfc.activity.AddNfcActivity.class, new Intent());
    }
}
