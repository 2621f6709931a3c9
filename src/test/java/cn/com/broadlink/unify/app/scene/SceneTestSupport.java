package cn.com.broadlink.unify.app.scene;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import org.robolectric.android.controller.ActivityController;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import cloud.CloudServer;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.ProductUIScriptManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.libs.data_logic.ifttt.IFTTTConstants;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.BaseEvent;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimer;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimerDetail;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.BLSceneExecuteStatusMonitor;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneExecuteStatus;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneExecuteStatusHandler;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneStatusWebSocketClient;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneTaskInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * Signs a new user in through the app's account service against the cloud stand-in and makes a
 * new family the current one, as the app does after sign-in; waits for main-thread callbacks.
 */
public final class SceneTestSupport {

    private SceneTestSupport() {
    }

    /** Returns the id of the new current family. */
    public static String signInWithFamily() throws Exception {
        CloudServer cloud = CloudServer.start(8443);
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        BLAccountService account = new BLAccountService();
        account.sendFastLoginVCode(phone, "86").blockingFirst();
        String code = cloud.lastCode(phone) != null ? cloud.lastCode(phone) : cloud.lastCode("86" + phone);
        BLLoginResult login = account.fastLogin(phone, "86", code, false).blockingFirst();
        assertTrue(login.getMsg(), login.succeed());
        BLAccountCacheHelper.userInfo().login(login.getUserid(), phone, login.getNickname(), login.getIconpath(),
                null, null, login.getLoginsession(), 1, "86");
        BLFamilyInfo family = new BLFamilyInfo();
        family.setName("Home");
        assertTrue(new BLFamilyDataManager().createFamily(family).blockingFirst().isSuccess());
        BLFamilyCacheHelper.setCurtFamilyID(family.getFamilyId());
        return family.getFamilyId();
    }

    /** Adds a plug to the family through the app's device manager; returns its endpoint id. */
    public static String addPlug(String familyId) {
        BLEndpointInfo plug = new BLEndpointInfo();
        plug.setEndpointId("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        plug.setFriendlyName("Desk plug");
        plug.setProductId("00000000000000000000000049750000");
        plug.setFamilyId(familyId);
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(familyId, plug).blockingFirst().isSuccess());
        return plug.getEndpointId();
    }

    /** Adds a plug in a new room of the family and fetches its product's UI package (its
     * control, scene action and linkage trigger pages), as the app does. */
    public static BLEndpointInfo addPlugInRoom(String familyId) throws Exception {
        BLRoomDataManager rooms = new BLRoomDataManager();
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Living room");
        assertTrue(rooms.addRoom(familyId, room).blockingFirst().isSuccess());
        BLEndpointInfo plug = new BLEndpointInfo();
        plug.setEndpointId("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        plug.setFriendlyName("Sofa lamp");
        plug.setProductId("00000000000000000000000049750000");
        plug.setFamilyId(familyId);
        plug.setRoomId(rooms.roomCacheList(familyId).get(0).getRoomid());
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(familyId, plug).blockingFirst().isSuccess());
        loadPlugPages();
        return plug;
    }

    /** Fetches the plug product's UI package (its profile with the "pwr" switch, and its pages), as the app does. */
    public static void loadPlugPages() throws InterruptedException {
        loadPages("00000000000000000000000049750000");
    }

    /** Fetches the product's UI package (its profile and its pages), as the app does. */
    public static void loadPages(String pid) throws InterruptedException {
        // A fetch of an earlier test in this JVM answers on that test's main thread, which is gone: it holds the product still.
        ProductUIScriptManager.getInstance().mPiDownloadProgressMap.remove(pid);
        Boolean[] fetched = {null};
        ProductUIScriptManager.getInstance().downLoadDevUiScript(pid, new ProductUIScriptManager.DownLoadProgressListener() {
            public void onCompleted(String pid, Boolean result) {
                fetched[0] = result;
            }

            public void onProgress(String s, float v) {
            }
        });
        await(() -> fetched[0] != null);
        assertTrue(fetched[0]);
    }

    /** Saves a scene of the family through the app's scene manager, switching on each device. */
    public static BLSceneInfo createScene(String familyId, String name, String... endpointIds) {
        BLSceneInfo scene = new BLSceneInfo();
        scene.setFriendlyName(name);
        scene.setFamilyId(familyId);
        List<SceneDevItemInfo> items = new ArrayList<>();
        for (String endpointId : endpointIds) {
            SceneDevItemInfo item = new SceneDevItemInfo();
            item.setEndpointId(endpointId);
            item.setContent(powerCommand(1));
            items.add(item);
        }
        assertTrue(new BLSceneDataManager().createOrUpdateScene(scene, items).blockingFirst().isSuccess());
        return scene;
    }

    /** A channel that an earlier test of this JVM opened is its user's: a new one is opened. */
    public static void newStatusChannel() {
        if (BLSceneExecuteStatusMonitor.mInstance != null) {
            BLSceneExecuteStatusMonitor.mInstance.getWebSocketClient().close();
            BLSceneExecuteStatusMonitor.mInstance = null;
        }
    }

    /**
     * Runs the scene in the cloud as the app does: announces the run on the signed-in user's scene
     * status channel (the cloud's echo shows the channel open), starts it, and waits until the app
     * hears there that it ended; returns its task id.
     */
    public static String runScene(String familyId, BLSceneInfo scene) {
        newStatusChannel();
        boolean[] heard = {false, false};
        BLSceneExecuteStatusMonitor.getInstance().addSceneExecuteStatusReceiver((sceneId, status) -> heard[0] |= sceneId.equals(scene.getSceneId()));
        BLSceneExecuteStatusMonitor.getInstance().addSceneExecuteCompletedReceiver(new SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver() {
            public void onCanceled(String sceneId) {
            }

            public void onCompleted(String sceneId, boolean status) {
                heard[1] |= sceneId.equals(scene.getSceneId());
            }
        });
        SceneExecuteStatusHandler.postExecute(scene.getSceneId(), SceneExecuteStatus.RUNNING);
        await(() -> heard[0]);
        String taskId = new BLSceneDataManager().executeSceneRemote(familyId, scene).blockingFirst()
                .dataInfo(DataSceneTaskInfo.class).getTaskid();
        await(() -> heard[1]);
        return taskId;
    }

    /** A rule's characteristic data with one timer event: on the given weekdays at hour:minute. */
    public static IFTCharacteristicInfo timerEvent(String weekdays, int hour, int minute) {
        IFTEventTimerDetail.TimeInfo time = new IFTEventTimerDetail.TimeInfo();
        time.setWeekdays(weekdays);
        time.setTime(LinkageTimeUnit.tiggerTime(hour, minute));
        IFTEventTimerDetail timerSet = new IFTEventTimerDetail();
        timerSet.setTimer(time);
        IFTEventTimer.EventTimeSet eventTimeSet = new IFTEventTimer.EventTimeSet();
        eventTimeSet.setTimer_set(timerSet);
        IFTEventTimer timer = new IFTEventTimer();
        timer.setType(IFTTTConstants.EventType.TIMER);
        timer.setEventTimeSet(eventTimeSet);
        IFTCharacteristicInfo characteristic = new IFTCharacteristicInfo();
        characteristic.setEventList(new ArrayList<BaseEvent>(java.util.Arrays.asList(timer)));
        return characteristic;
    }

    /** The content of a scene command that switches a device on or off ("pwr"). */
    public static String powerCommand(int on) {
        return "{\"name\":\"Power\",\"delay\":0,\"cmdParamList\":[{\"params\":[\"pwr\"],\"vals\":[[{\"val\":" + on + ",\"idx\":0}]]}]}";
    }

    /**
     * Runs main-thread tasks, the app's clock going on with the real one, until the condition holds:
     * wakes as soon as the app posts a task, and fails after two minutes (a loaded machine is slow).
     */
    public static void await(BooleanSupplier condition) {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        long start = System.nanoTime(), now = start;
        main.idle();
        while (!condition.getAsBoolean() && now - start < TimeUnit.MINUTES.toNanos(2)) {
            main.poll(100);
            long before = now;
            now = System.nanoTime();
            main.idleFor(Duration.ofNanos(now - before));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the screen with the intent and checks that it found every view it looks up by id. */
    public static void assertOpens(Class<? extends Activity> screen, Intent intent) throws IllegalAccessException {
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        for (Class<?> c = screen; c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(BLViewInject.class)) {
                    field.setAccessible(true);
                    assertNotNull(screen.getSimpleName() + "." + field.getName(), field.get(activity));
                }
            }
        }
    }

    /** A finger drags across the view (a window's decor view, or a view itself) from one point to another. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a visible text view under the view shows the text. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the text view under the view that shows the text; false when none does. */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the screen that the given one started last, with the intent it was started with. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Puts the phone on the Wi-Fi network of the given name. */
    public static void joinWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
