/*
 * Opens the scene screens under Robolectric and walks whole user flows across them: tapping views,
 * following each started activity with `SceneTestSupport.next` and handing results back with
 * `receiveResult`. Each flow ends by checking what the server list holds through `remoteScenes`.
 * `signIn` runs before each test and gives the family that `createScene` and the device helpers
 * add to. `tapRow` chooses how to reach a list row, depending on whether the adapter reads the
 * position from a laid-out holder. Tests run in ascending name order. One test resets a static
 * field of the router, which otherwise keeps the application of the test that set it up first.
 */
package cn.com.broadlink.unify.app.scene;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.broadlink.uiwidget.NumberPickerView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.app.device.activity.DeviceH5Activity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneDevListActivity;
import cn.com.broadlink.unify.app.scene.view.fragment.SceneDevListFragment;
import cn.com.broadlink.unify.app.scene.view.fragment.SceneSelectDevForPidFragment;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneFragmentListAdapter;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneExecuteStatus;
import cn.com.broadlink.unify.app.scene.view.activity.SceneEditActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneEditNameActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneHistoryActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneInfoActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListEditActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneOneKeySelectDevActivity;
import cn.com.broadlink.unify.app.scene.view.activity.ScenePropertyActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectCatActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTimeActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTypeActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneList;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/** The one-key scene job and every scene screen opening, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SceneScreensTest {

    /**
     * Used both to read the server list and cache back and to fetch scenes and their device
     * commands as input for screens.
     */
    private final BLSceneDataManager mSceneDataManager = new BLSceneDataManager();
    /**
     * Set before each test; all scenes and devices made here go into this family.
     */
    private String mFamilyId;

    @Before
    public void signIn() throws Exception {
        mFamilyId = SceneTestSupport.signInWithFamily();
    }

    private BLSceneInfo createScene(String name, String... endpointIds) {
        return SceneTestSupport.createScene(mFamilyId, name, endpointIds);
    }

    @Test
    public void screensOpenWithWhatTheirCallersPassAndFindTheirViews() throws Exception {
        // The scene is re-read from the manager after creation, so the screens get it as stored,
        // with its one device in a room.
        BLSceneInfo scene = mSceneDataManager.sceneInfo(createScene("Away", SceneTestSupport.addPlugInRoom(mFamilyId).getEndpointId()).getSceneId());
        // Reads the scene description list from the app's assets and takes the entry at index 1 as
        // the one-key screen's input.
        SceneDescriptionInfo allOn = com.alibaba.fastjson.JSON.parseArray(cn.com.broadlink.tool.libs.common.tools.BLFileUtils.readAssetsFile(
                org.robolectric.RuntimeEnvironment.getApplication(), "config/scene_description_info"), SceneDescriptionInfo.class).get(1);
        // Each row pairs a screen with the extras its callers pass. `SceneEditActivity` appears
        // twice, once empty for a new scene and once with an existing scene.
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
        };
        for (Object[] screen : screens) {
            // Each screen is opened in turn with its intent and checked by `assertOpens`.
            SceneTestSupport.assertOpens((Class<? extends Activity>) screen[0], (Intent) screen[1]);
        }
    }

    @Test
    public void theInfoScreenOpenedWithoutASceneClosesInsteadOfCrashing() {
        // No "INTENT_SCENE" extra: the screen must already be finishing once setup returns.
        assertTrue(Robolectric.buildActivity(SceneInfoActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void aSceneRunAgainSoonAfterItsSuccessStillShowsAsRunning() {
        BLSceneInfo scene = createScene("Away");
        // The adapter gets a single scene and a database helper.
        SceneFragmentListAdapter adapter = new SceneFragmentListAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(java.util.Collections.singletonList(scene)),
                new cn.com.broadlink.unify.libs.data_logic.scene.db.DBSceneHelper(cn.com.broadlink.tool.libs.common.db.AppDBHelper.class));
        // Success is reported, then a new run starts at once.
        adapter.notifyDataSetChanged(scene.getSceneId(), SceneExecuteStatus.SUCCESS);
        adapter.notifyDataSetChanged(scene.getSceneId(), SceneExecuteStatus.RUNNING);
        // Advancing the main looper by the adapter's completion delay lets any delayed step queued
        // by the success run. The row must still show its loading spinner, so the later RUNNING
        // state wins.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(SceneFragmentListAdapter.SCENE_COMPLETED_DELAY_IN_MS));
        View row = adapter.getView(0, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.pb_loading).getVisibility());
    }

    /**
     * Taps the row at the given position of a list: the laid-out row when the adapter reads the
     * row's position on click, else a row bound at that position (adapters that keep the bound one).
     */
    private static void tapRow(RecyclerView list, int position, int clickableId) {
        // Two ways to reach a row, since adapters differ in how a click finds its item.
        View row;
        if (list.getAdapter() instanceof cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter) {
            // A fixed 1080 x 4000 px layout makes the list create holders for its visible rows. A
            // position beyond what fits in 4000 px would have no holder, and `itemView` would
            // throw.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            row = list.findViewHolderForAdapterPosition(position).itemView;
        } else {
            // For other adapters a holder is created and bound off-screen at the position, so the
            // click handler set during binding carries that position.
            RecyclerView.Adapter adapter = list.getAdapter();
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            row = holder.itemView;
        }
        (clickableId == 0 ? row : row.findViewById(clickableId)).performClick();
    }

    private List<DataSceneInfo> remoteScenes() {
        // The same list call used across these tests to read scenes as stored on the server.
        return mSceneDataManager.sceneList(mFamilyId, false).blockingFirst().dataInfo(DataSceneList.class).getScenes();
    }

    @Test
    public void aOneKeySceneSwitchesOnTheChosenDevicesOfARoom() throws Exception {
        BLEndpointInfo plug = SceneTestSupport.addPlugInRoom(mFamilyId);
        // Row 1 of the scene type list leads to the one-key device picker.
        SceneSelectTypeActivity types = Robolectric.buildActivity(SceneSelectTypeActivity.class).setup().get();
        tapRow(types.mRecyclerView, 1, 0);
        SceneOneKeySelectDevActivity devices = next(types, SceneOneKeySelectDevActivity.class).get();
        // The picker lists two entries, and confirm stays disabled until one is chosen.
        assertEquals(2, devices.mDatas.size());
        assertFalse(devices.mBtnConfirm.isEnabled());
        // Choosing row 1 is what enables confirm.
        tapRow(devices.mRvDevice, 1, R.id.item_layout);
        assertTrue(devices.mBtnConfirm.isEnabled());
        devices.mBtnConfirm.performClick();
        // Confirm finishes the picker and starts the editor with the chosen device.
        SceneTestSupport.await(devices::isFinishing);

        SceneEditActivity edit = next(devices, SceneEditActivity.class).get();
        assertEquals(1, edit.mSceneItemList.size());
        // The first child of the title bar's right-hand container is the save button.
        edit.mRightBtnContainerLayout.getChildAt(0).performClick();
        SceneTestSupport.await(edit::isFinishing);
        DataSceneInfo saved = remoteScenes().get(0);
        // The one-key scene is saved under the localised "all on" name with a remote icon URL, and
        // its one device command switches the plug on (`"val":1`).
        assertEquals(BLMultiResourceFactory.text(R.string.common_main_room_all_on), saved.getFriendlyName());
        assertTrue(saved.getIcon().startsWith("https://"));
        assertEquals(plug.getEndpointId(), saved.getScenedev().get(0).getEndpointId());
        assertTrue(saved.getScenedev().get(0).getContent().contains("\"val\":1"));
    }

    @Test
    public void theDevicePickerForAProductNamesEachDevicesRoom() throws Exception {
        BLEndpointInfo plug = SceneTestSupport.addPlugInRoom(mFamilyId);
        // A bare host activity, so the picker fragment can be shown on its own.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneSelectDevForPidFragment picker = new SceneSelectDevForPidFragment(new ArrayList<>(),
                new ArrayList<>(Collections.singletonList(plug.getProductId())));
        // `commitNow` attaches the fragment before the wait below starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        // One row is expected: only the plug matches the given product id.
        SceneTestSupport.await(() -> picker.mRvContent.getChildCount() == 1);
        // The row must show the room the plug was added to.
        assertTrue(SceneTestSupport.shows(picker.mRvContent, "Living room"));
    }

    @Test
    public void aSceneIsMadeOnItsEditScreensWithADeviceActionDelayNameAndIcon() throws Exception {
        BLEndpointInfo plug = SceneTestSupport.addPlugInRoom(mFamilyId);
        // The controller is kept so the device page's result can later be delivered to this same
        // editor through `newIntent`.
        ActivityController<SceneEditActivity> editor = Robolectric.buildActivity(SceneEditActivity.class, new Intent()).setup();
        SceneEditActivity edit = editor.get();

        // Device and action: the device list opens the device's page, whose chosen action comes back.
        edit.mBtAddDev.performClick();
        SceneDevListActivity devices = next(edit, SceneDevListActivity.class).get();
        // Idling the main looper lets the device list screen add its fragment before
        // `getFragments` is read.
        shadowOf(Looper.getMainLooper()).idle();
        SceneDevListFragment list = (SceneDevListFragment) devices.getSupportFragmentManager().getFragments().get(0);
        tapRow(list.mRvContent, 0, 0);
        DeviceH5Activity page = next(devices, DeviceH5Activity.class).get();
        // The action chosen on the device page: set "pwr" to 1, named "On".
        page.deviceIftttParamSelected("{\"name\":\"On\",\"cmds\":[{\"params\":[\"pwr\"],\"vals\":[1]}]}");
        // The device page hands its choice back by starting an activity. Delivering that intent to
        // the existing editor adds the command, so the list has one item.
        editor.newIntent(shadowOf(page).getNextStartedActivity());
        assertEquals(1, edit.mSceneItemList.size());

        // Delay: 2 s on the wheel.
        View row = edit.mCmdItemAdapter.getView(0, null, edit.mRvContent);
        row.findViewById(R.id.iv_delay).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPickerView) wheel.findViewById(R.id.wheel_second)).setValue(2);
        wheel.findViewById(R.id.btn_sure).performClick();

        // Name, then icon: each screen hands its choice back.
        edit.mSvName.performClick();
        // The request intent is captured before the next screen is opened, because `receiveResult`
        // needs the exact intent the editor started for result.
        Intent nameRequest = shadowOf(edit).peekNextStartedActivityForResult().intent;
        SceneEditNameActivity name = next(edit, SceneEditNameActivity.class).get();
        name.mVName.setText("Reading");
        name.mRightBtn.performClick();
        // Robolectric does not route results between activities, so the name screen's result code
        // and intent are passed back by hand.
        shadowOf(edit).receiveResult(nameRequest, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        edit.mLlSceneIcon.performClick();
        Intent iconRequest = shadowOf(edit).peekNextStartedActivityForResult().intent;
        SceneSelectCatActivity icons = next(edit, SceneSelectCatActivity.class).get();
        // Categories load asynchronously, so the test waits before tapping row 1.
        SceneTestSupport.await(() -> !icons.mSceneClassifyList.isEmpty());
        tapRow(icons.mRvContent, 1, R.id.item_view);
        assertTrue(icons.isFinishing());
        shadowOf(edit).receiveResult(iconRequest, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());

        edit.mRightBtnContainerLayout.getChildAt(0).performClick();
        SceneTestSupport.await(edit::isFinishing);
        DataSceneInfo saved = remoteScenes().get(0);
        assertEquals("Reading", saved.getFriendlyName());
        // The saved icon must be the icon of category row 1, the row tapped above.
        assertEquals(icons.mSceneClassifyList.get(1).getIcon(), saved.getIcon());
        assertEquals(plug.getEndpointId(), saved.getScenedev().get(0).getEndpointId());
        assertEquals(2000, saved.getScenedev().get(0).getContentInfo().getDelay());
        // The local scene cache must carry the new name too, not just the server.
        assertEquals("Reading", mSceneDataManager.sceneCacheList().get(0).getFriendlyName());
    }

    @Test
    public void aScenesNameIconAndTimeAreChangedOnItsPropertyScreenAfterTheListWasFetched() throws Exception {
        createScene("Away", SceneTestSupport.addPlug(mFamilyId));
        // Fetching the list fills `sceneCacheList`, whose first scene is what the property screen
        // is opened with.
        remoteScenes();
        ScenePropertyActivity property = Robolectric.buildActivity(ScenePropertyActivity.class,
                new Intent().putExtra("INTENT_SCENE", mSceneDataManager.sceneCacheList().get(0))).setup().get();

        property.mSvName.performClick();
        Intent nameRequest = shadowOf(property).peekNextStartedActivityForResult().intent;
        SceneEditNameActivity name = next(property, SceneEditNameActivity.class).get();
        name.mVName.setText("Out");
        name.mRightBtn.performClick();
        // Saving the name finishes the screen asynchronously, hence the wait before its result is
        // read.
        SceneTestSupport.await(name::isFinishing);
        shadowOf(property).receiveResult(nameRequest, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());

        property.mRlType.performClick();
        Intent iconRequest = shadowOf(property).peekNextStartedActivityForResult().intent;
        SceneSelectCatActivity icons = next(property, SceneSelectCatActivity.class).get();
        SceneTestSupport.await(() -> !icons.mSceneClassifyList.isEmpty());
        // Category row 2 is chosen here; the saved icon is checked against it below.
        tapRow(icons.mRvContent, 2, R.id.item_view);
        SceneTestSupport.await(icons::isFinishing);
        shadowOf(property).receiveResult(iconRequest, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());

        property.mSvTime.performClick();
        Intent timeRequest = shadowOf(property).peekNextStartedActivityForResult().intent;
        SceneSelectTimeActivity times = next(property, SceneSelectTimeActivity.class).get();
        // Row 1 of the time list, which is saved as a period time of 1.
        tapRow(times.mRvTimelist, 1, 0);
        times.mBtCommit.performClick();
        SceneTestSupport.await(times::isFinishing);
        shadowOf(property).receiveResult(timeRequest, shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());

        assertEquals("Out", property.mSvName.getValue());
        DataSceneInfo saved = remoteScenes().get(0);
        assertEquals("Out", saved.getFriendlyName());
        assertEquals(icons.mSceneClassifyList.get(2).getIcon(), saved.getIcon());
        assertEquals(1, saved.getExtendInfo().getPeriodTime());
        // Changing name, icon and time must leave the scene's single device command in place.
        assertEquals(1, saved.getScenedev().size());
        assertEquals("Out", mSceneDataManager.sceneCacheList().get(0).getFriendlyName());
    }

    @Test
    public void anActionOfAnExistingSceneIsChangedOnTheDevicesPageAndSaved() throws Exception {
        BLEndpointInfo plug = SceneTestSupport.addPlugInRoom(mFamilyId);
        // Re-read from the manager so the editor starts with the scene's stored device command.
        BLSceneInfo scene = mSceneDataManager.sceneInfo(createScene("Night", plug.getEndpointId()).getSceneId());
        scene.setIcon("https://example.com/night.png");
        ActivityController<SceneEditActivity> editor = Robolectric.buildActivity(SceneEditActivity.class,
                new Intent().putExtra("INTENT_SCENE", scene)).setup();
        SceneEditActivity edit = editor.get();
        assertEquals(1, edit.mSceneItemList.size());

        // The router keeps the application of the test that set it up first; this test's is used here.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        edit.mCmdItemAdapter.getView(0, null, edit.mRvContent).findViewById(R.id.rl_detail).performClick();
        // The device page is started through the application context rather than the editor, so it
        // is taken from the application's shadow.
        Intent pageIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The page is given the current command, so its URL parameters mention "pwr".
        assertTrue(pageIntent.getStringExtra("urlParams").contains("pwr"));
        DeviceH5Activity page = Robolectric.buildActivity(DeviceH5Activity.class, pageIntent).setup().get();
        // The new action turns "pwr" to 0 and is named "Off".
        page.deviceIftttParamSelected("{\"name\":\"Off\",\"cmds\":[{\"params\":[\"pwr\"],\"vals\":[0]}]}");
        editor.newIntent(shadowOf(page).getNextStartedActivity());
        // Receiving the changed action marks the scene's commands as edited.
        assertTrue(edit.mCmdEdit);

        edit.mRightBtnContainerLayout.getChildAt(0).performClick();
        SceneTestSupport.await(edit::isFinishing);
        // Saving an existing scene finishes the editor with `RESULT_OK`.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        DataSceneInfo saved = remoteScenes().get(0);
        assertEquals(1, saved.getScenedev().size());
        assertEquals(plug.getEndpointId(), saved.getScenedev().get(0).getEndpointId());
        assertEquals("Off", saved.getScenedev().get(0).getContentInfo().getName());
        // The stored command is replaced, not added: still one device, now with `"val":0`.
        assertTrue(saved.getScenedev().get(0).getContent().contains("\"val\":0"));
    }

    @Test
    public void aNewSceneIsNotSavedWithoutDevicesNorUnderANameInUse() throws Exception {
        BLSceneInfo away = createScene("Away", SceneTestSupport.addPlugInRoom(mFamilyId).getEndpointId());
        // A new editor with no devices: save must show the "no device added" toast and keep the
        // screen open.
        SceneEditActivity empty = Robolectric.buildActivity(SceneEditActivity.class, new Intent()).setup().get();
        empty.mRightBtnContainerLayout.getChildAt(0).performClick();
        assertEquals(BLMultiResourceFactory.text(R.string.common_scene_no_device_added), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // This editor starts with the device commands of "Away", passed under the extra key the
        // screen reads, so only the name can block the save.
        SceneEditActivity same = Robolectric.buildActivity(SceneEditActivity.class, new Intent().putParcelableArrayListExtra(
                "INTENE_SCENE_ITEM_LIST", new ArrayList<>(mSceneDataManager.sceneDevCmdListList(away.getSceneId())))).setup().get();
        // The name is the same as the existing scene's. Save must show the same-name toast, stay
        // open, and leave the server with its single scene.
        same.mSceneInfo.setFriendlyName("Away");
        same.mSceneInfo.setIcon("https://example.com/away.png");
        same.mRightBtnContainerLayout.getChildAt(0).performClick();
        assertEquals(BLMultiResourceFactory.text(R.string.common_scene_rename_scene_for_same_name), ShadowToast.getTextOfLatestToast());
        assertFalse(same.isFinishing());
        assertEquals(1, remoteScenes().size());
    }
}
