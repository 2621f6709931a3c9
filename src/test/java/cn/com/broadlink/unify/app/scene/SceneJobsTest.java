/*
 * Drives the scene presenters and screens under Robolectric and checks what they report or what
 * the server list holds afterwards. Before each test `signIn` yields a family id, and
 * `createScene` adds scenes to it through `SceneTestSupport`. Most tests attach an anonymous view
 * to a presenter, trigger one call, then block in `SceneTestSupport.await` until a callback has
 * filled a captured flag or list. Those captures are one-element arrays or `AtomicReference`s,
 * because anonymous classes and lambdas can only capture effectively final locals. Server state is
 * read back through the same `BLSceneDataManager` the presenters were given.
 */
package cn.com.broadlink.unify.app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.scene.model.data.BLSceneGroup;
import cn.com.broadlink.unify.app.scene.presenter.SceneCatListPresenter;
import cn.com.broadlink.unify.app.scene.presenter.SceneDeviceExecuteStatusPresenter;
import cn.com.broadlink.unify.app.scene.presenter.SceneHistoryPresenter;
import cn.com.broadlink.unify.app.scene.presenter.SceneListEditPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneCatListMvpView;
import cn.com.broadlink.unify.app.scene.view.ISceneDeviceExecuteStatusMvpView;
import cn.com.broadlink.unify.app.scene.view.ISceneHistoryMvpView;
import cn.com.broadlink.unify.app.scene.view.ISceneListEditMvpView;
import cn.com.broadlink.unify.app.scene.view.activity.SceneHistoryActivity;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneHistoryAdapter;
import cn.com.broadlink.unify.app.scene.view.activity.SceneEditActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListEditActivity;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.BLSceneExecuteStatusMonitor;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneExecuteStatus;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneExecuteStatusHandler;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneStatusWebSocketClient;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneList;

/** The scene jobs (create, list and order, run with its status and history, categories) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    /**
     * One manager is shared by the presenters under test and by the assertions that read the
     * server list back, so both see the same data. JUnit makes a new instance per test, so each
     * test gets its own manager.
     */
    private final BLSceneDataManager mSceneDataManager = new BLSceneDataManager();
    /**
     * Set before each test; every scene made through `createScene` belongs to this family.
     */
    private String mFamilyId;

    @Before
    public void signIn() throws Exception {
        mFamilyId = SceneTestSupport.signInWithFamily();
    }

    /**
     * With no endpoint ids the scene has no devices, which is enough for the list, order and
     * history tests.
     */
    private BLSceneInfo createScene(String name, String... endpointIds) {
        return SceneTestSupport.createScene(mFamilyId, name, endpointIds);
    }

    @Test
    public void createdScenesAreListedAndKeepTheirNewOrder() throws Exception {
        BLSceneInfo first = createScene("Leave home");
        BLSceneInfo second = createScene("Good night");
        List<BLSceneInfo> shown = new ArrayList<>();
        // A one-element array so the anonymous view below can set it.
        boolean[] sorted = {false};
        SceneListEditPresenter presenter = new SceneListEditPresenter(mSceneDataManager);
        presenter.attachView(new ListEditView() {
            public void onInitResult(List<BLSceneInfo> sceneInfoList) {
                shown.addAll(sceneInfoList);
            }

            public void onSortSuccess() {
                sorted[0] = true;
            }

            // No progress dialog is handed to the presenter.
            public BLProgressDialog saveProgressDialog() {
                return null;
            }
        });
        // The size is checked straight after this call with no wait, so the test expects
        // `onInitResult` to run before `initData` returns.
        presenter.initData();
        assertEquals(2, shown.size());

        // Second scene first: after the sort, "Good night" should hold position 0 and "Leave home"
        // position 1. The scenes are re-read from the manager rather than reused from
        // `createScene`.
        presenter.sortSceneList(new ArrayList<>(Arrays.asList(mSceneDataManager.sceneInfo(second.getSceneId()),
                mSceneDataManager.sceneInfo(first.getSceneId()))));
        SceneTestSupport.await(() -> sorted[0]);
        // The list is fetched back from the server, so the check covers what was stored, not just
        // what the presenter kept.
        List<DataSceneInfo> remote = mSceneDataManager.sceneList(mFamilyId, false).blockingFirst()
                .dataInfo(DataSceneList.class).getScenes();
        for (DataSceneInfo scene : remote) {
            // Worked case: the scene with `second`'s id must have order 0, and every other scene
            // (here only `first`) must have order 1.
            assertEquals(scene.getSceneId().equals(second.getSceneId()) ? 0 : 1, scene.getOrder());
        }
    }

    @Test
    public void theEditIconOfTheListEditScreenOpensTheSceneForEditing() throws Exception {
        BLSceneInfo scene = createScene("Leave home");
        // `setup()` takes the activity through create, start and resume, so it starts loading its
        // list itself.
        SceneListEditActivity list = Robolectric.buildActivity(SceneListEditActivity.class).setup().get();
        // Waits for the screen's own load to bring in the one scene before a row is built.
        SceneTestSupport.await(() -> list.mSceneList.size() == 1);
        // Row 0 is built straight from the adapter rather than from a laid-out list, and its edit
        // icon is tapped.
        list.mSceneListEditAdapter.getView(0, null, list.mDVSceneList).findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(SceneEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor must receive the tapped scene as a parcelable under "INTENT_SCENE".
        assertEquals(scene.getSceneId(), ((BLSceneInfo) edit.getParcelableExtra("INTENT_SCENE")).getSceneId());
    }

    @Test
    public void aRunReportsItsStatusAndShowsOnTheHistoryScreen() throws Exception {
        // The scene gets one device, a plug added to the family, so the run has a device to report
        // on.
        BLSceneInfo scene = createScene("Movie time", SceneTestSupport.addPlug(mFamilyId));
        String taskId = SceneTestSupport.runScene(mFamilyId, scene);

        SceneHistoryActivity screen = Robolectric.buildActivity(SceneHistoryActivity.class,
                new Intent().putExtra("INTENT_SCENE", scene)).setup().get();
        // The history loads asynchronously after setup.
        SceneTestSupport.await(() -> !screen.mHistoryList.isEmpty());
        assertEquals(taskId, screen.mHistoryList.get(0).getTaskid());
        assertEquals("success", screen.mHistoryList.get(0).getResult());
        // The pull-to-refresh list must be visible once there is at least one history entry.
        assertEquals(View.VISIBLE, screen.mPtrNotificationDetail.getVisibility());
        // The run's time, written in the cloud's zone, shows as the phone's time now.
        String shown = SceneHistoryAdapter.transferDate(screen.mHistoryList.get(0).getTasktime());
        // The shown text is parsed in the phone's default zone. The run happened moments ago, so
        // it must fall within one minute (60000 ms) of now.
        long apart = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(shown).getTime() - System.currentTimeMillis();
        assertTrue(shown, Math.abs(apart) < 60000);
    }

    @Test
    public void aRunWithADeviceMissingFromTheFamilyFails() throws Exception {
        // An endpoint id that was never added to this family.
        BLSceneInfo scene = createScene("Lights", "00000000000000000000aabbccddeeff");
        SceneTestSupport.runScene(mFamilyId, scene);
        AtomicReference<List<SceneExecuteTaskInfo>> history = new AtomicReference<>();
        SceneHistoryPresenter presenter = new SceneHistoryPresenter(mSceneDataManager);
        presenter.attachView(historyView(history));
        presenter.refreshHistory(scene.getSceneId());
        SceneTestSupport.await(() -> history.get() != null);
        // Both the task as a whole and its first device detail must report "fail".
        assertEquals("fail", history.get().get(0).getResult());
        assertEquals("fail", history.get().get(0).getDetail().get(0).getResult());
    }

    @Test
    public void historyComesInPagesOfTen() throws Exception {
        BLSceneInfo scene = createScene("Wake up");
        // 12 runs make two pages: the first holds `MAX_STEP` entries with more to come, and
        // load-more returns the remaining 2 with none left. That split holds when `MAX_STEP` is
        // 10.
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
        // Clearing the page makes the next await wait for the load-more callback, not pass at once
        // on the first page.
        page.set(null);
        presenter.loadMore(scene.getSceneId());
        SceneTestSupport.await(() -> page.get() != null);
        assertEquals(2, page.get().size());
        assertFalse(more[0]);
    }

    @Test
    public void anotherScenesEndDoesNotEndTheRunShown() throws Exception {
        boolean[] completed = {false};
        SceneDeviceExecuteStatusPresenter presenter = new SceneDeviceExecuteStatusPresenter();
        presenter.attachView(new ExecuteStatusView() {
            public void onExecuteChanged(SceneExecuteTaskInfo taskInfo) {
            }

            public void onExecuteComplete() {
                completed[0] = true;
            }
        });
        // Sets the scene being shown directly. A completion for a different scene id must not call
        // `onExecuteComplete`; the check runs straight after, with no wait.
        presenter.mSceneInfo = createScene("Movie time");
        presenter.onCompleted(createScene("Good night").getSceneId(), true);
        assertFalse(completed[0]);
    }

    @Test
    public void aScreenThatStopsListeningAtARunsEndLeavesTheNextListenerHearingIt() throws Exception {
        BLSceneInfo scene = createScene("Movie time");
        SceneTestSupport.newStatusChannel();
        boolean[] heard = {false, false};
        SceneDeviceExecuteStatusPresenter presenter = new SceneDeviceExecuteStatusPresenter();
        presenter.attachView(new ExecuteStatusView() {
            public void onExecuteChanged(SceneExecuteTaskInfo taskInfo) {
            }

            public void onExecuteComplete() {
                heard[0] = true;
                // Detaching from inside the completion callback changes the listeners while a
                // completion is being delivered; `heard[1]` checks that this does not stop
                // delivery to the other receiver.
                presenter.detachView();
            }
        });
        presenter.mSceneInfo = scene;
        // A second receiver on the same monitor, registered after the presenter's view is
        // attached.
        BLSceneExecuteStatusMonitor.getInstance().addSceneExecuteCompletedReceiver(new SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver() {
            public void onCanceled(String sceneId) {
            }

            public void onCompleted(String sceneId, boolean status) {
                heard[1] = true;
            }
        });
        SceneExecuteStatusHandler.postExecute(scene.getSceneId(), SceneExecuteStatus.SUCCESS);
        SceneTestSupport.await(() -> heard[0]);
        // No separate wait: by the time the presenter's view has heard the end, the other receiver
        // must already have been called.
        assertTrue(heard[1]);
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
        // The group order must follow the order the category data defines, not alphabetical order,
        // and the first group must hold 2 categories.
        assertEquals(Arrays.asList("Home", "Away", "Sleep"), Arrays.asList(groups.get(0).getName(),
                groups.get(1).getName(), groups.get(2).getName()));
        assertEquals(2, groups.get(0).getCategoryList().size());
    }

    /**
     * Captures only the refresh result. `hasMore`, load-more and the failure callbacks are
     * ignored, so a failed refresh leaves `history` null and the caller's await never ends.
     */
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

    abstract static class ExecuteStatusView extends Fragment implements ISceneDeviceExecuteStatusMvpView {
    }
}
