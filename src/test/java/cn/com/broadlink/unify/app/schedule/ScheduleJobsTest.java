/*
 * Robolectric tests of the schedule feature. Each test signs a fresh user in against the cloud
 * through SceneTestSupport and sets up a family with a plug, scene runs or a planned timer rule.
 * It then either drives a schedule presenter directly or opens HomepageActivity's schedule tab and
 * checks what shows. Presenter results arrive on main-thread callbacks, captured in
 * AtomicReference or one-slot arrays, and SceneTestSupport.await runs the main looper until they
 * are filled. The UI tests toggle between the calendar and the month list with mIvFold, and find
 * rows with historyRow and days. The @After step clears two singletons so no test sees the
 * previous test's home.
 */
package cn.com.broadlink.unify.app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.app.schedule.data.ScheduleDataCache;
import cn.com.broadlink.unify.app.schedule.data.ScheduleHistoryModel;
import cn.com.broadlink.unify.app.schedule.fragment.AlertDeviceHistoryFragment;
import cn.com.broadlink.unify.app.schedule.fragment.BaseScheduleStyleFragment;
import cn.com.broadlink.unify.app.schedule.fragment.ScheduleFragment;
import cn.com.broadlink.unify.app.schedule.fragment.ScheduleStyleCalendarFragment;
import cn.com.broadlink.unify.app.schedule.fragment.ScheduleStyleListFragment;
import cn.com.broadlink.unify.app.schedule.presenter.ScheduleDataLoadPresenter;
import cn.com.broadlink.unify.app.schedule.view.IScheduleDataLoadMvpView;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.IFTTTConstants;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.app.schedule.presenter.DeviceHistoryLoadPresenter;
import cn.com.broadlink.unify.app.schedule.view.IDeviceHistoryLoadMvpView;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataDeviceHistory;

/** The schedule's device history job: what a run did to a device shows in its history, and can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    /** The home's device list and the schedule's cache outlive a test; the next test starts without them. */
    @After
    public void forgetTheHome() {
        // Both are process-wide singletons, and Robolectric tests share the JVM, so without this
        // the next test would still list the previous family's plug and reuse its cached schedule
        // data.
        HomeFamilyDataModel.getInstance().getEndpointList().clear();
        ScheduleDataCache.getInstance().clearData();
    }

    @Test
    public void aDevicesHistoryShowsWhatARunDidAndCanBeDeleted() throws Exception {
        // A new user and family per test, so the history and totals below count only what this
        // test does.
        String familyId = SceneTestSupport.signInWithFamily();
        String plug = SceneTestSupport.addPlug(familyId);
        BLSceneDataManager scenes = new BLSceneDataManager();
        BLSceneInfo scene = new BLSceneInfo();
        scene.setFriendlyName("Plug on");
        SceneDevItemInfo item = new SceneDevItemInfo();
        item.setEndpointId(plug);
        item.setContent(SceneTestSupport.powerCommand(1));
        assertTrue(scenes.createOrUpdateScene(scene, new ArrayList<>(Collections.singletonList(item))).blockingFirst().isSuccess());
        // runScene returns only after the status channel reports the run completed, so the plug's
        // history entry exists before it is loaded below.
        SceneTestSupport.runScene(familyId, scene);

        // The callbacks and the await lambdas may only capture effectively final locals, so
        // results go into a holder whose contents can change.
        AtomicReference<DataDeviceHistory> loaded = new AtomicReference<>();
        boolean[] deleted = {false};
        DeviceHistoryLoadPresenter presenter = new DeviceHistoryLoadPresenter();
        // The presenter takes a Fragment as its view; only the load and delete callbacks are
        // recorded here.
        presenter.attachView(new DeviceHistoryView() {
            public void onLoadCompleted(DataDeviceHistory data) {
                loaded.set(data);
            }

            public void onDeleteSuccess() {
                deleted[0] = true;
            }
        });
        // The scene ran just now, so today's date in the yyyy-MM-dd form the presenter is given
        // selects the day holding the run.
        String today = BLDateUtils.getCurrentDate("yyyy-MM-dd");
        presenter.loadMore(0, today, plug);
        SceneTestSupport.await(() -> loaded.get() != null);
        DataDeviceHistory history = loaded.get();
        assertEquals(plug, history.getEndpointid());
        // One run of the scene gives exactly one history entry.
        assertEquals(1, history.getTotal());
        // The first "pwr" entry carries the value 1 that powerCommand(1) sent.
        assertEquals(1, history.getJSONArray("pwr").getJSONObject(0).getIntValue("value"));

        // deleteHistory needs an Activity; a plain one built and set up by Robolectric is enough.
        presenter.deleteHistory(Robolectric.buildActivity(android.app.Activity.class).setup().get(), history);
        SceneTestSupport.await(() -> deleted[0]);
        // Clearing the holder makes the await below wait for the reload instead of passing at once
        // on the earlier result.
        loaded.set(null);
        presenter.loadMore(0, today, plug);
        SceneTestSupport.await(() -> loaded.get() != null);
        assertNotNull(loaded.get());
        // The deleted entry was the only one, so the reloaded total drops from 1 to 0.
        assertEquals(0, loaded.get().getTotal());
    }

    @Test
    public void theScheduleListShowsTheFamilysPlannedRulesOnTheirDays() throws Exception {
        SceneTestSupport.signInWithFamily();
        planNightLight();

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so in March it gives 2 and 3 is passed on.
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        AtomicReference<List<Integer>> marked = new AtomicReference<>();
        AtomicReference<List<ScheduleHistoryModel>> shown = new AtomicReference<>();
        ScheduleDataLoadPresenter presenter = new ScheduleDataLoadPresenter();
        // Only the calendar callback and the list form of onLoadCompleted record results; the
        // three-argument query below answers through the list form.
        presenter.attachView(new ScheduleView() {
            public void onLoadCalendarCompleted(List<Integer> list) {
                marked.set(list);
            }

            public void onLoadCompleted(LinkedHashMap<Integer, List<ScheduleHistoryModel>> map) {
            }

            public void onLoadCompleted(int appExecTaskPageCount, List<ScheduleHistoryModel> list) {
                shown.set(list);
            }

            public void onLoadFailed() {
            }
        });
        presenter.loadCalendar(year, month);
        SceneTestSupport.await(() -> marked.get() != null);
        // The rule repeats every day, so today is among the days marked in this month.
        assertTrue(marked.get().contains(day));
        presenter.queryScheduleData(year, month, day);
        SceneTestSupport.await(() -> shown.get() != null);
        assertEquals("Night light", shown.get().get(0).getTitle());
        // The time comes from the 23 and 59 that planNightLight gives timerEvent.
        assertEquals("23:59", shown.get().get(0).getStartTime());
    }

    @Test
    public void theScheduleMarksTheDayAndListsWhatADeviceDidOnIt() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        BLEndpointInfo plug = SceneTestSupport.addPlugInRoom(familyId);
        BLSceneInfo scene = SceneTestSupport.createScene(familyId, "Lamp on", plug.getEndpointId());
        SceneTestSupport.runScene(familyId, scene);
        // The home model was cleared after the last test; this fills it again with the new
        // family's data before the schedule reads it.
        HomeFamilyDataModel.getInstance().initFamilyData();

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        AtomicReference<List<Integer>> marked = new AtomicReference<>();
        AtomicReference<LinkedHashMap<Integer, List<ScheduleHistoryModel>>> shown = new AtomicReference<>();
        ScheduleDataLoadPresenter presenter = new ScheduleDataLoadPresenter();
        presenter.attachView(new ScheduleView() {
            public void onLoadCalendarCompleted(List<Integer> list) {
                marked.set(list);
            }

            public void onLoadCompleted(LinkedHashMap<Integer, List<ScheduleHistoryModel>> map) {
                shown.set(map);
            }

            public void onLoadCompleted(int appExecTaskPageCount, List<ScheduleHistoryModel> list) {
            }

            public void onLoadFailed() {
            }
        });
        // Querying with a list of days answers through the map callback, keyed by day of month.
        presenter.queryScheduleData(year, month, Collections.singletonList(day));
        SceneTestSupport.await(() -> shown.get() != null);
        // The first entry of today's list is the plug's run, titled with its friendly name.
        ScheduleHistoryModel done = shown.get().get(day).get(0);
        assertEquals("Sofa lamp", done.getTitle());
        // The description is the localized executed-count text built with 1, matching the single
        // run.
        assertEquals(BLMultiResourceFactory.text(R.string.plan_column_item_executed_count, 1), done.getDes());
        presenter.loadCalendar(year, month);
        SceneTestSupport.await(() -> marked.get() != null);
        assertTrue(marked.get().contains(day));
    }

    /**
     * On the schedule tab, a device's history row opened from the calendar after a visit to the month
     * list is deleted and leaves the calendar, and the month list after a pull.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aHistoryRowDeletedAfterTheMonthListLeavesTheCalendar() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        BLEndpointInfo plug = SceneTestSupport.addPlugInRoom(familyId);
        BLSceneInfo scene = SceneTestSupport.createScene(familyId, "Lamp on", plug.getEndpointId());
        // The run is started without waiting for its status; the await below instead waits until
        // the calendar lists a device history row.
        new BLSceneDataManager().executeSceneRemote(familyId, scene).blockingFirst();
        HomeFamilyDataModel.getInstance().initFamilyData();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            HomepageActivity home = controller.get();
            home.mLLMenu.findMenu("TAB_SCHEDULE").performClick();
            // Tab fragments are created by main-thread tasks, so each fragment is checked for null
            // before its list is searched.
            SceneTestSupport.await(() -> home.mScheduleFragment != null && home.mScheduleFragment.mStyleCalendarFragment != null
                    && historyRow(home.mScheduleFragment.mStyleCalendarFragment) >= 0);
            ScheduleFragment schedule = home.mScheduleFragment;
            ScheduleStyleCalendarFragment calendar = schedule.mStyleCalendarFragment;
            // Opening the month list once and folding back is the visit this test is about; the
            // await between waits for the list to load the row too.
            schedule.mIvFold.performClick();
            SceneTestSupport.await(() -> schedule.mStyleListFragment != null && historyRow(schedule.mStyleListFragment) >= 0);
            schedule.mIvFold.performClick();

            // The adapter builds the row's view, and its click opens the device history sheet;
            // idling runs the fragment transaction that adds it.
            calendar.mHistoryDataAdapter.getView(historyRow(calendar), null, calendar.mListViewFile).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDeviceHistoryFragment sheet = (AlertDeviceHistoryFragment) calendar.getParentFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof AlertDeviceHistoryFragment).findFirst().get();
            sheet.mBtnDelete.performClick();
            // Delete asks for confirmation in a dialog; its confirm button is found by its
            // localized text and clicked.
            assertTrue(SceneTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    BLMultiResourceFactory.text(R.string.common_general_button_confirm)));
            // The sheet removes itself once the delete finishes, which is the point at which the
            // calendar must have dropped the row.
            SceneTestSupport.await(() -> !sheet.isAdded());
            assertEquals(-1, historyRow(calendar));
            schedule.mIvFold.performClick();
            ScheduleStyleListFragment list = schedule.mStyleListFragment;
            // A downward drag from 20% to 80% of the height is a pull that reloads the month list;
            // the row must be gone after the refresh ends.
            drag(list.mRefreshView, 0.2f, 0.8f);
            SceneTestSupport.await(() -> !list.mRefreshView.isRefreshing());
            assertEquals(-1, historyRow(list));
        } finally {
            // Tearing down in finally runs even when an assertion fails, so the activity does not
            // outlive the test.
            controller.pause().stop().destroy();
        }
    }

    /** A device's history sheet open while its screen is recreated (a turn of the phone) closes instead of crashing the app. */
    @Test
    public void aHistorySheetOpenWhileItsScreenIsRecreatedCloses() throws Exception {
        SceneTestSupport.signInWithFamily();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        DataDeviceHistory history = new DataDeviceHistory();
        // Only an endpoint id is set; the sheet is opened just to be alive across the recreation.
        history.put("endpointid", "00000000000000000000b4430dd51fe8");
        AlertDeviceHistoryFragment.newInstance(new ScheduleHistoryModel("2024-01-01", history), null)
                .showDialog(controller.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one, which restores its fragment
        // manager's state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Passing means the sheet did not come back in the new activity's fragments.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof AlertDeviceHistoryFragment));
    }

    /** Plans "Night light" in the schedule column: every day at 23:59. */
    private static void planNightLight() {
        IFTCharacteristicInfo characteristic = SceneTestSupport.timerEvent(LinkageTimeUnit.REPEAT_EVERYDAY, 23, 59);
        IFTTTInfo plan = new IFTTTInfo();
        plan.setRulename("Night light");
        // The plan-column source and the enabled flag make this a rule the schedule lists.
        plan.setSource(IFTTTConstants.Source.PLAN_COLUMN);
        plan.setEnable(IFTTTConstants.ENABLE);
        plan.setCharacteristicData(characteristic);
        assertTrue(new BLIFTTTManager().createOrUpdateIFTTT(plan).blockingFirst().isSuccess());
    }

    /**
     * On the schedule tab's month list, a drag up at the end of the list loads the next days of the
     * month, and a pull down at its top starts over from the first days.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theMonthListLoadsMoreDaysOnADragUpAndStartsOverOnAPull() throws Exception {
        SceneTestSupport.signInWithFamily();
        planNightLight();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            HomepageActivity home = controller.get();
            home.mLLMenu.findMenu("TAB_SCHEDULE").performClick();
            SceneTestSupport.await(() -> home.mScheduleFragment != null && home.mScheduleFragment.mStyleCalendarFragment != null);
            ScheduleFragment schedule = home.mScheduleFragment;
            schedule.mIvFold.performClick();
            SceneTestSupport.await(() -> schedule.mStyleListFragment != null);
            ScheduleStyleListFragment list = schedule.mStyleListFragment;
            // Next month is planned on every day, whatever today is.
            Calendar next = Calendar.getInstance();
            next.add(Calendar.MONTH, 1);
            // Calendar.add rolls the year, so in December this asks for January of the next year;
            // the list starts at day 1.
            list.setYearMonth(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, 1);
            // The first load shows seven days, 1 to 7.
            SceneTestSupport.await(() -> days(list) == 7);
            // The day at the top keeps its title pinned while the refresh container follows the scroll too.
            assertNotNull(ReflectionHelpers.getField(list.mListViewHistory, "mPinnedView"));

            // Selecting the last row scrolls to the end; the await confirms the list can scroll
            // down no further before the drag.
            list.mListViewHistory.setSelection(list.mScheduleDataAdapter.getCount() - 1);
            SceneTestSupport.await(() -> !list.mListViewHistory.canScrollVertically(1));
            // Dragging from 80% to 20% of the height is an upward drag at the end, which loads
            // days 8 to 14.
            drag(list.mRefreshView, 0.8f, 0.2f);
            SceneTestSupport.await(() -> days(list) == 14);
            // The last day holds its title and one rule row, so its title is second to last; its
            // first word must be the month-day text for the 14th.
            assertEquals(BLMultiResourceFactory.text(R.string.date_format_month_day, next.get(Calendar.MONTH) + 1, 14),
                    ((String) list.mScheduleList.get(list.mScheduleList.size() - 2)).split(" ")[0]);

            list.mListViewHistory.setSelection(0);
            // The pull only starts over from the top, so the await confirms the list cannot scroll
            // further up.
            SceneTestSupport.await(() -> !list.mListViewHistory.canScrollVertically(-1));
            drag(list.mRefreshView, 0.2f, 0.8f);
            // Starting over replaces the fourteen days with the first seven, and the refresh
            // indicator must have stopped.
            SceneTestSupport.await(() -> days(list) == 7 && !list.mRefreshView.isRefreshing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** How many days the month list shows (each day starts with its title). */
    private static int days(ScheduleStyleListFragment list) {
        // Day titles are the only String rows, so counting them counts days.
        return (int) list.mScheduleList.stream().filter(row -> row instanceof String).count();
    }

    /** A finger's drag over the view, from and to fractions of its height. */
    private static void drag(View view, float from, float to) {
        // Dragging at the horizontal middle; for a view 1000 px high, from 0.2 and to 0.8 move the
        // finger from y 200 down to y 800.
        float x = view.getWidth() / 2f;
        SceneTestSupport.drag(view, x, view.getHeight() * from, x, view.getHeight() * to);
    }

    /** The position of the first device history row the schedule view lists; -1 when there is none. */
    private static int historyRow(BaseScheduleStyleFragment view) {
        // Returns the first index whose row is a ScheduleHistoryModel carrying DataDeviceHistory;
        // after a delete the same search gives -1.
        for (int i = 0; i < view.mScheduleList.size(); i++) {
            Object row = view.mScheduleList.get(i);
            if (row instanceof ScheduleHistoryModel && ((ScheduleHistoryModel) row).getData() instanceof DataDeviceHistory) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An abstract Fragment implementing the view interface, so a test's anonymous subclass
     * supplies only the callbacks and the presenter gets a Fragment.
     */
    abstract static class ScheduleView extends Fragment implements IScheduleDataLoadMvpView {
    }

    /** Presenters take a Fragment or an activity as their view. */
    abstract static class DeviceHistoryView extends Fragment implements IDeviceHistoryLoadMvpView {
    }
}
