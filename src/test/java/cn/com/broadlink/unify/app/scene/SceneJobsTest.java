package cn.com.broadlink.unify.app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.app.scene.model.data.BLSceneGroup;
import cn.com.broadlink.unify.app.scene.presenter.SceneCatListPresenter;
import cn.com.broadlink.unify.app.scene.presenter.SceneHistoryPresenter;
import cn.com.broadlink.unify.app.scene.presenter.SceneListEditPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneCatListMvpView;
import cn.com.broadlink.unify.app.scene.view.ISceneHistoryMvpView;
import cn.com.broadlink.unify.app.scene.view.ISceneListEditMvpView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.view.activity.SceneDevListActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneEditActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneExecuteStatusShowDialogActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListEditActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneEditNameActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneHistoryActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneInfoActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneOneKeySelectDevActivity;
import cn.com.broadlink.unify.app.scene.view.activity.ScenePropertyActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectCatActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTimeActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTypeActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.product.service.ProductUIScriptManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.BLSceneExecuteStatusMonitor;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneStatusWebSocketClient;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneList;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneTaskInfo;

/** The scene jobs (create, list and order, run with its status and history, categories) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    private final BLSceneDataManager mSceneDataManager = new BLSceneDataManager();
    private String mFamilyId;

    @Before
    public void signIn() throws Exception {
        mFamilyId = SceneTestSupport.signInWithFamily();
    }

    private BLSceneInfo createScene(String name, String... endpointIds) {
        BLSceneInfo scene = new BLSceneInfo();
        scene.setFriendlyName(name);
        scene.setFamilyId(mFamilyId);
        List<SceneDevItemInfo> items = new ArrayList<>();
        for (String endpointId : endpointIds) {
            SceneDevItemInfo item = new SceneDevItemInfo();
            item.setEndpointId(endpointId);
            item.setContent(SceneTestSupport.powerCommand(1));
            items.add(item);
        }
        assertTrue(mSceneDataManager.createOrUpdateScene(scene, items).blockingFirst().isSuccess());
        return scene;
    }

    @Test
    public void createdScenesAreListedAndKeepTheirNewOrder() throws Exception {
        BLSceneInfo first = createScene("Leave home");
        BLSceneInfo second = createScene("Good night");
        List<BLSceneInfo> shown = new ArrayList<>();
        boolean[] sorted = {false};
        SceneListEditPresenter presenter = new SceneListEditPresenter(mSceneDataManager);
        presenter.attachView(new ListEditView() {
            public void onInitResult(List<BLSceneInfo> sceneInfoList) {
                shown.addAll(sceneInfoList);
            }

            public void onSortSuccess() {
                sorted[0] = true;
            }

            public BLProgressDialog saveProgressDialog() {
                return null;
            }
        });
        presenter.initData();
        assertEquals(2, shown.size());

        presenter.sortSceneList(new ArrayList<>(Arrays.asList(mSceneDataManager.sceneInfo(second.getSceneId()),
                mSceneDataManager.sceneInfo(first.getSceneId()))));
        SceneTestSupport.await(() -> sorted[0]);
        List<DataSceneInfo> remote = mSceneDataManager.sceneList(mFamilyId, false).blockingFirst()
                .dataInfo(DataSceneList.class).getScenes();
        for (DataSceneInfo scene : remote) {
            assertEquals(scene.getSceneId().equals(second.getSceneId()) ? 0 : 1, scene.getOrder());
        }
    }

    @Test
    public void aRunReportsItsStatusAndShowsOnTheHistoryScreen() throws Exception {
        BLSceneInfo scene = createScene("Movie time", SceneTestSupport.addPlug(mFamilyId));
        Boolean[] completed = {null};
        BLSceneExecuteStatusMonitor.getInstance().addSceneExecuteCompletedReceiver(new SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver() {
            public void onCanceled(String sceneId) {
            }

            public void onCompleted(String sceneId, boolean status) {
                if (sceneId.equals(scene.getSceneId())) {
                    completed[0] = status;
                }
            }
        });
        Thread.sleep(500);
        String taskId = mSceneDataManager.executeSceneRemote(scene).blockingFirst()
                .dataInfo(DataSceneTaskInfo.class).getTaskid();
        SceneTestSupport.await(() -> completed[0] != null);
        assertTrue(completed[0]);

        SceneHistoryActivity screen = Robolectric.buildActivity(SceneHistoryActivity.class,
                new Intent().putExtra("INTENT_SCENE", scene)).setup().get();
        SceneTestSupport.await(() -> !screen.mHistoryList.isEmpty());
        assertEquals(taskId, screen.mHistoryList.get(0).getTaskid());
        assertEquals("success", screen.mHistoryList.get(0).getResult());
        assertEquals(View.VISIBLE, screen.mPtrNotificationDetail.getVisibility());
    }

    @Test
    public void aRunWithADeviceMissingFromTheFamilyFails() throws Exception {
        BLSceneInfo scene = createScene("Lights", "00000000000000000000aabbccddeeff");
        mSceneDataManager.executeSceneRemote(scene).blockingFirst();
        AtomicReference<List<SceneExecuteTaskInfo>> history = new AtomicReference<>();
        SceneHistoryPresenter presenter = new SceneHistoryPresenter(mSceneDataManager);
        presenter.attachView(historyView(history));
        SceneTestSupport.await(() -> {
            if (history.get() != null && !history.get().isEmpty() && !"running".equals(history.get().get(0).getResult())) {
                return true;
            }
            presenter.refreshHistory(scene.getSceneId());
            return false;
        });
        assertEquals("fail", history.get().get(0).getResult());
        assertEquals("fail", history.get().get(0).getDetail().get(0).getResult());
    }

    @Test
    public void historyComesInPagesOfTen() throws Exception {
        BLSceneInfo scene = createScene("Wake up");
        for (int i = 0; i < 12; i++) {
            mSceneDataManager.executeSceneRemote(scene).blockingFirst();
        }
        AtomicReference<List<SceneExecuteTaskInfo>> page = new AtomicReference<>();
        boolean[] more = {false};
        SceneHistoryPresenter presenter = new SceneHistoryPresenter(mSceneDataManager);
        presenter.attachView(new HistoryView() {
            public void onRefreshData(List<SceneExecuteTaskInfo> list, boolean hasMore) {
                page.set(list);
                more[0] = hasMore;
            }

            public void onRefreshFail() {
            }

            public void onLoadMoreData(List<SceneExecuteTaskInfo> list, boolean hasMore) {
                page.set(list);
                more[0] = hasMore;
            }

            public void onLoadFail(BaseResult baseResult) {
            }
        });
        presenter.refreshHistory(scene.getSceneId());
        SceneTestSupport.await(() -> page.get() != null);
        assertEquals(SceneHistoryPresenter.MAX_STEP, page.get().size());
        assertTrue(more[0]);
        page.set(null);
        presenter.loadMore(scene.getSceneId());
        SceneTestSupport.await(() -> page.get() != null);
        assertEquals(2, page.get().size());
        assertFalse(more[0]);
    }

    @Test
    public void categoriesAreGroupedByTagInTheirOrder() throws Exception {
        List<BLSceneGroup> groups = new ArrayList<>();
        SceneCatListPresenter presenter = new SceneCatListPresenter(mSceneDataManager);
        presenter.attachView(new CatListView() {
            public void refreshCatList(List<BLSceneGroup> sceneGroupList) {
                groups.clear();
                groups.addAll(sceneGroupList);
            }
        });
        presenter.initData();
        SceneTestSupport.await(() -> !groups.isEmpty());
        assertEquals(Arrays.asList("Home", "Away", "Sleep"), Arrays.asList(groups.get(0).getName(),
                groups.get(1).getName(), groups.get(2).getName()));
        assertEquals(2, groups.get(0).getCategoryList().size());
    }

    @Test
    public void everyScreenOpensWithWhatItsCallersPassAndFindsItsViews() throws Exception {
        BLSceneInfo scene = mSceneDataManager.sceneInfo(createScene("Away", addPlugInRoom().getEndpointId()).getSceneId());
        SceneDescriptionInfo allOn = com.alibaba.fastjson.JSON.parseArray(cn.com.broadlink.tool.libs.common.tools.BLFileUtils.readAssetsFile(
                org.robolectric.RuntimeEnvironment.getApplication(), "config/scene_description_info"), SceneDescriptionInfo.class).get(1);
        Object[][] screens = {
                {SceneListActivity.class, new Intent()},
                {SceneListEditActivity.class, new Intent()},
                {SceneSelectTypeActivity.class, new Intent()},
                {SceneOneKeySelectDevActivity.class, new Intent().putExtra("INTENT_DATA", allOn)},
                {SceneEditActivity.class, new Intent()},
                {SceneEditActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
                {SceneDevListActivity.class, new Intent().putExtra("INTENT_CALLBACK", SceneEditActivity.class.getName())},
                {SceneEditNameActivity.class, new Intent().putExtra("INTENT_SCENE", scene).putExtra("INTENT_CALLBACK", SceneEditActivity.class.getName())},
                {SceneSelectCatActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
                {SceneSelectTimeActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
                {ScenePropertyActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
                {SceneInfoActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
                {SceneHistoryActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
                {SceneExecuteStatusShowDialogActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
        };
        for (Object[] screen : screens) {
            SceneTestSupport.assertOpens((Class<? extends Activity>) screen[0], (Intent) screen[1]);
        }
    }

    /** Opens the screen that the given one started last, with the intent it was started with. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Taps the row at the given position of a list. */
    private static void tapRow(RecyclerView list, int position, int clickableId) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (clickableId == 0 ? row : row.findViewById(clickableId)).performClick();
    }

    private List<DataSceneInfo> remoteScenes() {
        return mSceneDataManager.sceneList(mFamilyId, false).blockingFirst().dataInfo(DataSceneList.class).getScenes();
    }

    /** Adds a plug in a new room of the family and fetches its product's UI package, as the app does. */
    private BLEndpointInfo addPlugInRoom() throws Exception {
        BLRoomDataManager rooms = new BLRoomDataManager();
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Living room");
        assertTrue(rooms.addRoom(mFamilyId, room).blockingFirst().isSuccess());
        BLEndpointInfo plug = new BLEndpointInfo();
        plug.setEndpointId("00000000000000000000" + Long.toHexString(System.nanoTime() & 0xffffffffffffL));
        plug.setFriendlyName("Sofa lamp");
        plug.setProductId("00000000000000000000000049750000");
        plug.setFamilyId(mFamilyId);
        plug.setRoomId(rooms.roomCacheList(mFamilyId).get(0).getRoomid());
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(mFamilyId, plug).blockingFirst().isSuccess());
        Boolean[] fetched = {null};
        ProductUIScriptManager.getInstance().downLoadDevUiScript(plug.getProductId(), new ProductUIScriptManager.DownLoadProgressListener() {
            public void onCompleted(String pid, Boolean result) {
                fetched[0] = result;
            }

            public void onProgress(String s, float v) {
            }
        });
        SceneTestSupport.await(() -> fetched[0] != null);
        assertTrue(fetched[0]);
        return plug;
    }

    @Test
    public void aSceneIsMadeOnItsScreensWithADeviceActionANameAndAnIcon() throws Exception {
        String plug = addPlugInRoom().getEndpointId();
        SceneSelectTypeActivity types = Robolectric.buildActivity(SceneSelectTypeActivity.class).setup().get();
        tapRow(types.mRecyclerView, 0, 0);
        ActivityController<SceneEditActivity> editor = next(types, SceneEditActivity.class);
        SceneEditActivity edit = editor.get();

        edit.mBtAddDev.performClick();
        Intent devices = shadowOf(edit).getNextStartedActivity();
        assertEquals(SceneDevListActivity.class.getName(), devices.getComponent().getClassName());
        // The device's page hands its command back to the editor, as BaseH5ControlActivity does.
        BLEndpointInfo device = new BLEndpointDataManager(new EndpointServiceAPI()).endpointInfo(plug);
        editor.newIntent(new Intent(edit, SceneEditActivity.class)
                .putExtra("INTENT_DATA", "{\"cmds\":[{\"name\":\"On\",\"params\":[\"pwr\"],\"vals\":[1]}]}")
                .putExtra("INTENT_DEVICE", device));
        assertEquals(1, edit.mSceneItemList.size());

        edit.mSvName.performClick();
        Intent nameRequest = shadowOf(edit).peekNextStartedActivityForResult().intent;
        SceneEditNameActivity name = next(edit, SceneEditNameActivity.class).get();
        name.mVName.setText("Reading");
        name.mRightBtn.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        shadowOf(edit).receiveResult(nameRequest, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());

        edit.mLlSceneIcon.performClick();
        Intent iconRequest = shadowOf(edit).peekNextStartedActivityForResult().intent;
        SceneSelectCatActivity icons = next(edit, SceneSelectCatActivity.class).get();
        SceneTestSupport.await(() -> !icons.mSceneClassifyList.isEmpty());
        tapRow(icons.mRvContent, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(icons).getResultCode());
        shadowOf(edit).receiveResult(iconRequest, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        assertEquals("Reading", edit.mSceneInfo.getFriendlyName());
        assertEquals(icons.mSceneClassifyList.get(0).getIcon(), edit.mSceneInfo.getIcon());

        edit.mRightBtnContainerLayout.getChildAt(0).performClick();
        SceneTestSupport.await(edit::isFinishing);
        assertEquals(SceneInfoActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        DataSceneInfo saved = remoteScenes().get(0);
        assertEquals("Reading", saved.getFriendlyName());
        assertEquals(icons.mSceneClassifyList.get(0).getIcon(), saved.getIcon());
        assertEquals(plug, saved.getScenedev().get(0).getEndpointId());
        assertTrue(saved.getScenedev().get(0).getContent().contains("pwr"));
    }

    @Test
    public void aScenesPropertiesSaveItsTimeOfUseAndName() throws Exception {
        BLSceneInfo scene = createScene("Lamp", addPlugInRoom().getEndpointId());
        ScenePropertyActivity properties = Robolectric.buildActivity(ScenePropertyActivity.class,
                new Intent().putExtra("INTENT_SCENE", mSceneDataManager.sceneInfo(scene.getSceneId()))).setup().get();

        properties.mSvTime.performClick();
        Intent timeRequest = shadowOf(properties).peekNextStartedActivityForResult().intent;
        SceneSelectTimeActivity time = next(properties, SceneSelectTimeActivity.class).get();
        tapRow(time.mRvTimelist, 0, 0);
        tapRow(time.mRvTimelist, 1, 0);
        time.mBtCommit.performClick();
        SceneTestSupport.await(time::isFinishing);
        shadowOf(properties).receiveResult(timeRequest, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertEquals(BLMultiResourceFactory.text(R.string.common_scene_use_time_am), properties.mSvTime.getValue());

        properties.mSvName.performClick();
        SceneEditNameActivity name = next(properties, SceneEditNameActivity.class).get();
        name.mVName.setText("Desk lamp");
        name.mRightBtn.performClick();
        SceneTestSupport.await(name::isFinishing);

        DataSceneInfo saved = remoteScenes().get(0);
        assertEquals("Desk lamp", saved.getFriendlyName());
        assertTrue(saved.getExtend(), saved.getExtend().contains("\"periodTime\":1"));
    }

    @Test
    public void aOneKeySceneSwitchesOnTheChosenDevicesOfARoom() throws Exception {
        BLEndpointInfo plug = addPlugInRoom();
        SceneSelectTypeActivity types = Robolectric.buildActivity(SceneSelectTypeActivity.class).setup().get();
        tapRow(types.mRecyclerView, 1, 0);
        SceneOneKeySelectDevActivity devices = next(types, SceneOneKeySelectDevActivity.class).get();
        assertEquals(2, devices.mDatas.size());
        assertFalse(devices.mBtnConfirm.isEnabled());
        tapRow(devices.mRvDevice, 1, R.id.item_layout);
        assertTrue(devices.mBtnConfirm.isEnabled());
        devices.mBtnConfirm.performClick();
        SceneTestSupport.await(devices::isFinishing);

        SceneEditActivity edit = next(devices, SceneEditActivity.class).get();
        assertEquals(1, edit.mSceneItemList.size());
        edit.mRightBtnContainerLayout.getChildAt(0).performClick();
        SceneTestSupport.await(edit::isFinishing);
        DataSceneInfo saved = remoteScenes().get(0);
        assertEquals(BLMultiResourceFactory.text(R.string.common_main_room_all_on), saved.getFriendlyName());
        assertTrue(saved.getIcon().startsWith("https://"));
        assertEquals(plug.getEndpointId(), saved.getScenedev().get(0).getEndpointId());
        assertTrue(saved.getScenedev().get(0).getContent().contains("\"val\":1"));
    }

    private static ISceneHistoryMvpView historyView(AtomicReference<List<SceneExecuteTaskInfo>> history) {
        return new HistoryView() {
            public void onRefreshData(List<SceneExecuteTaskInfo> list, boolean hasMore) {
                history.set(list);
            }

            public void onRefreshFail() {
            }

            public void onLoadMoreData(List<SceneExecuteTaskInfo> list, boolean hasMore) {
            }

            public void onLoadFail(BaseResult baseResult) {
            }
        };
    }

    /** Presenters take a Fragment or an activity as their view. */
    abstract static class ListEditView extends Fragment implements ISceneListEditMvpView {
    }

    abstract static class HistoryView extends Fragment implements ISceneHistoryMvpView {
    }

    abstract static class CatListView extends Fragment implements ISceneCatListMvpView {
    }
}
