package cn.com.broadlink.unify.app.widget;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.clickText;
import static cn.com.broadlink.unify.app.scene.SceneTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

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
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.app.widget.activity.WidgetRefreshFrequencySetActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetScene2x2SelectActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSceneSelectActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSensor4x2SelectDeviceActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSensorSelectDeviceActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSensorSortFuncActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSetActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSingleDeviceActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetUnloginAlertActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetVTBtnSelectDeviceActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetWeatherSelectDeviceActivity;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants;
import cn.com.broadlink.unify.app.widget.common.WidgetRefreshFreqManager;
import cn.com.broadlink.unify.app.widget.component.scene.WidgetScene2x2Provider;
import cn.com.broadlink.unify.app.widget.component.scene.WidgetScene4X2Provider;
import cn.com.broadlink.unify.app.widget.component.scene.WidgetSceneStatusBuffer;
import cn.com.broadlink.unify.app.widget.component.sensor.SensorDeviceFuncSP;
import cn.com.broadlink.unify.app.widget.component.sensor.WidgetSensor2x2Provider;
import cn.com.broadlink.unify.app.widget.component.sensor.WidgetSensor4x2Provider;
import cn.com.broadlink.unify.app.widget.component.single_device.WidgetSingleDeviceProvider;
import cn.com.broadlink.unify.app.widget.component.weather.WidgetWeatherDeviceProvider;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.BLWeatherManager;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.mobeta.android.dslv.DragSortListView;

import java.util.Arrays;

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

    /**
     * Places a widget of the provider on the home screen, as the launcher binds it with the provider
     * info that the manifest's meta-data names; returns its id.
     */
    private int place(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) throws Exception {
        int id = widgets().createWidget(provider, layout);
        mPlaced.put(id, provider);
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = new ComponentName(RuntimeEnvironment.getApplication(), provider);
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.res.XmlResourceParser xml = packages.getReceiverInfo(info.provider, PackageManager.GET_META_DATA)
                .loadXmlMetaData(packages, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (xml.next() != android.content.res.XmlResourceParser.START_TAG) {
        }
        String configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        info.configure = configure == null ? null : new ComponentName(RuntimeEnvironment.getApplication(), configure);
        widgets().addBoundWidget(id, info);
        return id;
    }

    /**
     * Opens the placed widget's set-up screen as the launcher does: the system's configure intent
     * with the widget's id, to the screen that the provider info names and whose filter takes it.
     */
    private static <T extends Activity> ActivityController<T> configure(Class<T> screen, int appWidgetId) {
        ComponentName configure = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()).getAppWidgetInfo(appWidgetId).configure;
        assertEquals(screen.getName(), configure == null ? null : configure.getClassName());
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(configure.getPackageName());
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).stream()
                .anyMatch(setup -> setup.activityInfo.name.equals(screen.getName())));
        return Robolectric.buildActivity(screen, intent.setComponent(configure)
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
     * A 2x2 and a 4x2 scene widget are placed, a scene of the family is dragged into each and saved,
     * the widgets show the family, and a tap on the scene runs it.
     */
    @Test
    public void aSceneWidgetIsSetUpAndRunsItsScene() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        BLSceneInfo scene = SceneTestSupport.createScene(familyId, "Movie time", SceneTestSupport.addPlug(familyId));
        for (int size : new int[]{2, 4}) {
            int id = size == 2 ? place(WidgetScene2x2Provider.class, R.layout.layout_widget_scene_2x2)
                    : place(WidgetScene4X2Provider.class, R.layout.layout_widget_scene_4x2);
            Class<? extends WidgetSceneSelectActivity> screen = size == 2 ? WidgetScene2x2SelectActivity.class : WidgetSceneSelectActivity.class;
            WidgetSceneSelectActivity config = configure(screen, id).get();
            SceneTestSupport.await(() -> config.mSceneList.size() == 4);
            java.lang.reflect.Field drop = config.mSceneListView.getClass().getDeclaredField("mDropListener");
            drop.setAccessible(true);
            ((com.mobeta.android.dslv.DragSortListView.DropListener) drop.get(config.mSceneListView)).drop(3, 1);
            assertTrue(config.mBtnSave.isEnabled());
            config.mBtnSave.performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
            assertEquals(scene.getSceneId(), DBWidgetHelper.getInstance().widgetDeviceList(id).get(0).getSceneID());
            assertEquals("Home", ((TextView) widgets().getViewFor(id).findViewById(R.id.tv_name)).getText().toString());
        }

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), WidgetScene2x2Provider.class)
                .setAction(BaseAppWidgetProvider.ACTION_CLICK).putExtra(WidgetConstants.INTENT_SCENE_ID, scene.getSceneId()));
        SceneTestSupport.await(() -> WidgetSceneStatusBuffer.getInstance().getSceneExecuteStatus(scene.getSceneId())
                == WidgetConstants.ControlState.SUCCESS);
    }

    /**
     * Two single-device widgets, each bound to the plug chosen in its list: each one's switch turns
     * its own plug on, and each one's body opens its own plug's page.
     */
    @Test
    public void twoDeviceWidgetsEachSwitchAndOpenTheirOwnPlug() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        String desk = plugInRoom(familyId);
        String sofa = SceneTestSupport.addPlugInRoom(familyId).getEndpointId();
        for (String plug : new String[]{desk, sofa}) {
            BLLet.Controller.dnaControl(plug, null, "{\"act\":\"set\",\"params\":[\"pwr\"],\"vals\":[[{\"val\":0,\"idx\":1}]]}", "dev_ctrl", null);
        }
        int deskWidget = deviceWidget("Desk plug");
        int sofaWidget = deviceWidget("Sofa lamp");

        widgets().getViewFor(sofaWidget).findViewById(R.id.iv_switch_status).performClick();
        SceneTestSupport.await(() -> power(sofa).contains("\"val\":1"));
        assertTrue(power(desk).contains("\"val\":0"));
        widgets().getViewFor(deskWidget).findViewById(R.id.iv_switch_status).performClick();
        SceneTestSupport.await(() -> power(desk).contains("\"val\":1"));

        assertEquals(desk, pageOpenedBy(deskWidget));
        assertEquals(sofa, pageOpenedBy(sofaWidget));
    }

    /** Places a single-device widget and binds it to the plug of the name in its list; returns its id. */
    private int deviceWidget(String name) throws Exception {
        int id = place(WidgetSingleDeviceProvider.class, R.layout.layout_widget_single_device);
        WidgetSingleDeviceActivity config = configure(WidgetSingleDeviceActivity.class, id).get();
        SceneTestSupport.await(() -> shows(config.mRcvDevList, name));
        for (int i = 0; i < config.mRcvDevList.getChildCount(); i++) {
            if (shows(config.mRcvDevList.getChildAt(i), name)) {
                config.mRcvDevList.getChildAt(i).performClick();
            }
        }
        // A plug with a dashboard first tells that the app must be let run in the background.
        confirmBackgroundTip(config);
        SceneTestSupport.await(config::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        SceneTestSupport.await(() -> widgets().getViewFor(id).findViewById(R.id.layout_switch).getVisibility() == View.VISIBLE);
        assertEquals(name, text(id, R.id.tv_device_name));
        return id;
    }

    /** The device whose page a tap on the widget's body opens. */
    private static String pageOpenedBy(int widgetId) {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
        }
        widgets().getViewFor(widgetId).findViewById(R.id.layout_body).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return app.getNextStartedActivity().getStringExtra("INTENT_SHORTCUT_DID");
    }

    /** A virtual-button widget is bound to the button device chosen in its list, and a tap presses the button. */
    @Test
    public void aButtonWidgetIsSetUpAndPressesTheButton() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        plugInRoom(familyId);
        BLEndpointInfo button = new BLEndpointInfo();
        button.setEndpointId("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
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

    private static final String SENSOR_PID = "00000000000000000000000018510000";

    /**
     * Adds a temperature and humidity sensor to a new room of the family, fetches its product's UI
     * package (its profile) and lets the simulated sensor read 23.5 degrees and 56 percent.
     */
    private static String sensorInRoom(String familyId) throws Exception {
        BLEndpointInfo sensor = new BLEndpointInfo();
        sensor.setEndpointId("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        sensor.setFriendlyName("Hall sensor");
        sensor.setProductId(SENSOR_PID);
        sensor.setFamilyId(familyId);
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(familyId, sensor).blockingFirst().isSuccess());
        SceneTestSupport.loadPages(SENSOR_PID);
        BLLet.Controller.dnaControl(sensor.getEndpointId(), null, "{\"act\":\"set\",\"params\":[\"envtemp\",\"envhumid\"],"
                + "\"vals\":[[{\"val\":235,\"idx\":1}],[{\"val\":560,\"idx\":1}]]}", "dev_ctrl", null);
        return intoRoom(familyId, sensor.getEndpointId());
    }

    /** Confirms the tip that the app must be let run in the background, where the screen shows it. */
    private static void confirmBackgroundTip(FragmentActivity screen) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .forEach(tip -> ((DialogFragment) tip).getDialog().findViewById(R.id.bt_commit).performClick());
    }

    /** The text the placed widget shows in the view; empty while the widget is not drawn yet. */
    private static String text(int widgetId, int viewId) {
        View widget = widgets().getViewFor(widgetId);
        return widget == null ? "" : ((TextView) widget.findViewById(viewId)).getText().toString();
    }

    /** The temperature text the widgets show for 23.5 degrees Celsius in the user's unit. */
    private static String temperature() {
        return APPUserSetting.info().tempUnitIsF() ? "74.3" : "23.5";
    }

    /**
     * A 2x2 sensor widget: only the sensor is offered, humidity is dragged to the main place on the
     * sort screen, and the widget shows the sensor's room, humidity large and temperature below.
     */
    @Test
    public void aSensorWidgetIsSetUpWithSortedFunctions() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        plugInRoom(familyId);
        String sensor = sensorInRoom(familyId);
        int id = place(WidgetSensor2x2Provider.class, R.layout.layout_widget_sensor_2x2);
        WidgetSensorSelectDeviceActivity config = configure(WidgetSensorSelectDeviceActivity.class, id).get();
        SceneTestSupport.await(() -> shows(config.mRcvDevList, "Hall sensor"));
        assertEquals(1, config.mRcvDevList.getAdapter().getItemCount());
        config.mRcvDevList.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent request = shadowOf(config).peekNextStartedActivity();
        WidgetSensorSortFuncActivity sort = SceneTestSupport.next(config, WidgetSensorSortFuncActivity.class).get();
        java.lang.reflect.Field drop = sort.mDragSortListView.getClass().getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(sort.mDragSortListView)).drop(3, 1);
        sort.mBtnSave.performClick();
        confirmBackgroundTip(sort);
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        shadowOf(config).receiveResult(request, Activity.RESULT_OK, shadowOf(sort).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(sensor, DBWidgetHelper.getInstance().widgetDeviceList(id).get(0).getDeviceDid());
        assertEquals(Arrays.asList("envhumid", "envtemp"), SensorDeviceFuncSP.getInstance().getDeviceFunc(id));
        SceneTestSupport.await(() -> "56.0".equals(text(id, R.id.tv_main_value)));
        assertEquals("%", text(id, R.id.tv_unit));
        assertTrue(text(id, R.id.tv_sub_value), text(id, R.id.tv_sub_value).startsWith(temperature()));
        assertEquals("Study", text(id, R.id.tv_room));
    }

    /** A 4x2 sensor widget takes the sensor's functions unsorted and shows both readings with their units. */
    @Test
    public void aLargeSensorWidgetShowsBothReadings() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        String sensor = sensorInRoom(familyId);
        int id = place(WidgetSensor4x2Provider.class, R.layout.layout_widget_sensor_4x2);
        WidgetSensor4x2SelectDeviceActivity config = configure(WidgetSensor4x2SelectDeviceActivity.class, id).get();
        SceneTestSupport.await(() -> shows(config.mRcvDevList, "Hall sensor"));
        config.mRcvDevList.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(sensor, DBWidgetHelper.getInstance().widgetDeviceList(id).get(0).getDeviceDid());
        SceneTestSupport.await(() -> "56.0%".equals(text(id, R.id.iv_hum_val)));
        assertTrue(text(id, R.id.iv_temp_val), text(id, R.id.iv_temp_val).startsWith(temperature()));
        assertEquals("Study", text(id, R.id.tv_room));
    }

    /**
     * A weather widget of a family with a place: the plug dragged into it is saved, and the widget
     * shows the family and the place's weather from the cloud.
     */
    @Test
    public void aWeatherWidgetShowsTheFamilysWeather() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        String plug = plugInRoom(familyId);
        BLFamilyDataManager families = new BLFamilyDataManager();
        BLFamilyInfo family = families.getFamilyDBHelper().getFamily(familyId);
        BLFamilyExtendInfo extend = family.getExtendInfo();
        BLFamilyExtendInfo.Weather place = new BLFamilyExtendInfo.Weather();
        place.setCountry("GB");
        place.setProvince("ENG");
        place.setCity("LND");
        extend.setWeather(place);
        family.setExtendInfo(extend);
        assertTrue(families.modifyFamily(family).blockingFirst().isSuccess());
        GetWeatherResult.WeatherInfo weather =
                new BLWeatherManager().getWeather("GB", "ENG", "LND").blockingFirst().getWeather();

        int id = place(WidgetWeatherDeviceProvider.class, R.layout.layout_widget_weather_device);
        WidgetWeatherSelectDeviceActivity config = configure(WidgetWeatherSelectDeviceActivity.class, id).get();
        SceneTestSupport.await(() -> config.mEndpointList.size() == 4);
        java.lang.reflect.Field drop = config.mSceneListView.getClass().getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(config.mSceneListView)).drop(3, 1);
        assertTrue(config.mBtnSave.isEnabled());
        config.mBtnSave.performClick();
        confirmBackgroundTip(config);

        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(plug, DBWidgetHelper.getInstance().weatherWidgetList().get(0).getDeviceDid());
        assertEquals("Home", text(id, R.id.tv_name));
        APPUserSetting unit = APPUserSetting.info();
        int temp = (int) weather.getMain().getTemp();
        String shown = (unit.tempUnitIsC() ? temp + "℃" : unit.c2f(temp) + "℉") + " | " + (int) weather.getMain().getHumidity() + "%";
        SceneTestSupport.await(() -> shown.equals(text(id, R.id.tv_weather)));
    }

    /** Setting up a widget while signed out asks the user to sign in, and the button opens the app. */
    @Test
    public void aSignedOutUserIsAskedToSignInFirst() throws Exception {
        BLAccountCacheHelper.userInfo().loginOut();
        ActivityController<WidgetSingleDeviceActivity> config = configure(WidgetSingleDeviceActivity.class,
                place(WidgetSingleDeviceProvider.class, R.layout.layout_widget_single_device));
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
        // Read before the lists open: each downloads the family's devices and saves them anew while it loads.
        BLEndpointInfo plug = new BLEndpointDataManager(new EndpointServiceAPI()).endpointInfo(plugInRoom(SceneTestSupport.signInWithFamily()));
        Intent placed = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.widget.activity.WidgetVTBtnSelectDeviceActivity.class, new Intent(placed));
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.widget.activity.WidgetSensorSelectDeviceActivity.class, new Intent(placed));
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.widget.activity.WidgetSensor4x2SelectDeviceActivity.class, new Intent(placed));
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.widget.activity.WidgetWeatherSelectDeviceActivity.class, new Intent(placed));
        java.util.ArrayList<cn.com.broadlink.unify.app.widget.activity.data.SensorFucDescribe> funcs = new java.util.ArrayList<>();
        funcs.add(new cn.com.broadlink.unify.app.widget.activity.data.SensorFucDescribe(WidgetConstants.SENSOR_FUCS_TEMP, "Temperature"));
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.widget.activity.WidgetSensorSortFuncActivity.class, new Intent(placed)
                .putExtra(WidgetConstants.INTENT_DEVICE, plug)
                .putParcelableArrayListExtra(WidgetConstants.INTENT_FUNCS, funcs));
        SceneTestSupport.assertOpens(cn.com.broadlink.unify.app.nfc.activity.AddNfcActivity.class, new Intent());
    }
}
