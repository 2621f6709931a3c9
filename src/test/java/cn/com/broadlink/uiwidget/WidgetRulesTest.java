/*
 * Robolectric checks of shared widgets: each test builds a fresh activity, attaches or inflates
 * the widget, and calls ShadowLooper.idleMainLooper() so posted layout passes and callbacks run
 * before anything is asserted. The widgets are driven through their public methods or fields
 * (adapter, llScroll, lvContries, tvScroll) and judged by what the user would see or what a
 * listener receives.
 */
package cn.com.broadlink.uiwidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.com.broadlink.uiwidget.dialog.BLDateSelectAlert;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideGroupListView;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideListView;
import cn.com.broadlink.uiwidget.recyclerview.group.header.StickyHeaderLayout;
import cn.com.broadlink.uiwidget.refreshview.XRefreshView;
import cn.com.broadlink.uiwidget.swipe.SwipeRevealLayout;
import cn.com.broadlink.uiwidget.textview.HtmlTextView;
import cn.com.broadlink.unify.app.scene.model.data.BLGroupList;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneRoomDevAdapter;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

/** Rules of the shared widgets that the app's screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    /**
     * setup() takes the activity through create, start and resume, so views given to
     * setContentView are attached and laid out once the main looper is idled.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The code is reported complete only once every cell is full; the IP dialog has 4 cells of 3. */
    @Test
    public void verificationCodeCompletesWhenAllCellsAreFull() {
        View dialog = LayoutInflater.from(activity()).inflate(R.layout.dialog_ip_input, null);
        VerificationCodeEditText code = dialog.findViewById(R.id.ed_vcode);
        final List<Boolean> completed = new ArrayList<>();
        // Records one boolean per report, so the list shows both how many reports came and when
        // completion was first reported.
        code.setOnTextChangeListener(completed::add);

        // Each part is three digits, exactly filling one of the dialog's four cells.
        String[] parts = {"192", "168", "100", "101"};
        for (int i = 0; i < parts.length; i++) {
            ((EditText) code.getChildAt(i)).setText(parts[i]);
        }

        // Four reports for four cells, true only after the last: setting one cell's text reports
        // once, and an unfilled cell keeps the code incomplete.
        assertEquals(Arrays.asList(false, false, false, true), completed);
        assertArrayEquals(parts, code.getTexts());
        // getText joins the cells in order with no separator, so the dots of an address are not
        // part of the code.
        assertEquals("192168100101", code.getText());
    }

    /** A link written with single quotes is shown as its text, with the text around it kept. */
    @Test
    public void htmlLinkInSingleQuotesKeepsItsText() {
        HtmlTextView view = new HtmlTextView(activity());
        // The expected result drops the tag and its quoted href but keeps "terms" and the words on
        // both sides.
        view.setTextValue("Read the <a href='https://example.com/terms'>terms</a> first");
        assertEquals("Read the terms first", view.getText().toString());
    }

    /** Touching a letter of the index bar jumps the list to that group's title row. */
    @Test
    public void indexBarJumpsToTheGroup() {
        Activity activity = activity();
        FastSlideGroupListView<String> view = new FastSlideGroupListView<>(activity);
        // A HashMap gives no group order, so the test looks up the position of "B" in
        // adapter.titles instead of assuming it is 1.
        HashMap<String, ArrayList<String>> data = new HashMap<>();
        data.put("A", new ArrayList<>(Arrays.asList("Austria", "Australia")));
        data.put("B", new ArrayList<>(Arrays.asList("Belgium", "Brazil", "Bhutan")));
        data.put("C", new ArrayList<>(Arrays.asList("Chile", "China", "Cuba", "Cyprus", "Canada")));
        view.init(activity, data, new FastSlideGroupListView.OnFastSlideDataLister<String>() {
            @Override
            public String itemText(String s) {
                return s;
            }

            @Override
            public boolean matchSearch(String s, String filter) {
                return filter == null || s.contains(filter);
            }
        });
        // Only 150 px high, so most of the rows are off screen and a jump shows up as a change of
        // the first visible row.
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 150));
        ShadowLooper.idleMainLooper();

        // The letters in llScroll follow the order of adapter.titles, so the group index also
        // picks the letter's view.
        int group = view.adapter.titles.indexOf("B");
        TextView letter = (TextView) view.llScroll.getChildAt(group);
        // getLeft and getTop are relative to llScroll, so the point one pixel inside the letter's
        // corner is in llScroll's coordinates, as onScroll takes them.
        view.onScroll(view.llScroll, letter.getLeft() + 1, letter.getTop() + 1);
        ShadowLooper.idleMainLooper();

        // A position of -1 in a group stands for its title row, the same value a tap on a title
        // reports.
        int titleRow = view.adapter.getFlatPosition(group, -1);
        assertEquals(titleRow, view.lvContries.getFirstVisiblePosition());
        assertEquals("B", view.tvScroll.getText().toString());
    }

    /** A tap on a row reports its group and position in the group; a title row reports -1. */
    @Test
    public void rowTapReportsGroupAndPosition() {
        Activity activity = activity();
        FastSlideGroupListView<String> view = new FastSlideGroupListView<>(activity);
        HashMap<String, ArrayList<String>> data = new HashMap<>();
        // One group gives flat rows 0 (title "C"), 1 (Chile) and 2 (China).
        data.put("C", new ArrayList<>(Arrays.asList("Chile", "China")));
        view.init(activity, data, new FastSlideGroupListView.OnFastSlideDataLister<String>() {
            @Override
            public String itemText(String s) {
                return s;
            }

            @Override
            public boolean matchSearch(String s, String filter) {
                return true;
            }
        });
        final int[] tapped = new int[2];
        view.setOnItemClickListener((parent, v, group, position) -> {
            tapped[0] = group;
            tapped[1] = position;
        });

        // Flat row 2 maps to group 0, position 1, and getItem(0, 1) returns "China".
        view.lvContries.performItemClick(null, 2, 2);
        assertArrayEquals(new int[]{0, 1}, tapped);
        assertEquals("China", view.getItem(tapped[0], tapped[1]));
        // Flat row 0 is the title row, so the position reported is -1.
        view.lvContries.performItemClick(null, 0, 0);
        assertArrayEquals(new int[]{0, -1}, tapped);
    }

    /** The pinned header of the group at the top shows the group's new name once the data changes. */
    @Test
    public void pinnedHeaderShowsTheRenamedGroup() {
        Activity activity = activity();
        List<BLEndpointInfo> devices = Arrays.asList(new BLEndpointInfo(), new BLEndpointInfo(), new BLEndpointInfo());
        // A mutable list of groups, both holding the same three devices, so the first group's
        // header is the one pinned at the top.
        List<BLGroupList<BLEndpointInfo>> groups = new ArrayList<>(Arrays.asList(
                new BLGroupList<>("Kitchen", devices), new BLGroupList<>("Bedroom", devices)));
        SceneRoomDevAdapter adapter = new SceneRoomDevAdapter(activity, groups);
        StickyHeaderLayout layout = new StickyHeaderLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The list is the layout's first child; the pinned header is read from getChildAt(1), the
        // container the layout adds after it.
        layout.addView(list);
        activity.setContentView(layout, new ViewGroup.LayoutParams(1080, 1920));
        ShadowLooper.idleMainLooper();
        TextView pinned = ((ViewGroup) layout.getChildAt(1)).getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("Kitchen", pinned.getText().toString());

        // The group is renamed in place and the adapter is only notified; pinned is still the same
        // TextView, so the header view must be rebound, not replaced.
        groups.get(0).setName("Pantry");
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertEquals("Pantry", pinned.getText().toString());
    }

    /** After setLoadComplete(true) the end of the list asks for no more pages. */
    @Test
    public void loadMoreStopsWhenComplete() {
        Activity activity = activity();
        XRefreshView refreshView = new XRefreshView(activity);
        android.widget.ListView list = new android.widget.ListView(activity);
        refreshView.addView(list);
        final int[] loads = new int[1];
        refreshView.setPullLoadEnable(true);
        // With auto load enabled, a two-row list already shows its end after the first layout,
        // which is why exactly one load is expected.
        refreshView.setAutoLoadMore(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                loads[0]++;
            }
        });
        list.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("a", "b"))));
        activity.setContentView(refreshView, new ViewGroup.LayoutParams(1080, 1920));
        ShadowLooper.idleMainLooper();
        assertEquals(1, loads[0]);

        // After this call, adding "c" and running another layout must not ask for another page, so
        // the count stays at 1.
        refreshView.setLoadComplete(true);
        ((android.widget.ArrayAdapter<String>) list.getAdapter()).add("c");
        ShadowLooper.idleMainLooper();
        assertEquals(1, loads[0]);
    }

    /** Opening a row reveals its hidden view and tells the listener; closing covers it again. */
    @Test
    public void swipeRowOpensAndCloses() {
        Activity activity = activity();
        // Inflated with a FrameLayout parent but not attached, so the XML layout params are kept
        // until setContentView attaches the row.
        SwipeRevealLayout row = (SwipeRevealLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_reservation_program, new FrameLayout(activity), false);
        // The hidden view (child 0) gets a fixed width, so the open position of the main view is a
        // known offset to the left.
        row.getChildAt(0).getLayoutParams().width = 200;
        activity.setContentView(row);
        ShadowLooper.idleMainLooper();
        final List<String> events = new ArrayList<>();
        row.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onClosed(SwipeRevealLayout view) {
                events.add("closed");
            }

            @Override
            public void onOpened(SwipeRevealLayout view) {
                events.add("opened");
            }

            @Override
            public void onSlide(SwipeRevealLayout view, float slideOffset) {
            }
        });
        View main = row.getChildAt(1);
        // The asserts follow without idling the looper, so open(false) and close(false) must
        // change state and translation at once.
        row.open(false);
        assertTrue(row.isOpened());
        assertEquals(-row.getChildAt(0).getWidth(), main.getTranslationX(), 0.01f);
        row.close(false);
        assertFalse(row.isOpened());
        assertEquals(0f, main.getTranslationX(), 0.01f);
        // Exactly one opened and one closed event, in that order; onSlide calls are ignored.
        assertEquals(Arrays.asList("opened", "closed"), events);
    }

    /** The month picker shown on a screen is made again when the screen turns. */
    @Test
    public void dateSelectAlertComesBackWhenTheScreenTurns() {
        // A FragmentActivity is needed because the alert is shown through a support
        // FragmentManager.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new BLDateSelectAlert.Builder().setYears(new String[]{"2024", "2025"}).setSelectDate(2025, 3).create()
                .showDialog(controller.get().getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        // recreate destroys and rebuilds the activity; the alert must come back from the fragment
        // manager under the tag "BLDateSelectAlert", which needs the class to be one the fragment
        // manager can re-create.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("BLDateSelectAlert") instanceof BLDateSelectAlert);
    }
}
