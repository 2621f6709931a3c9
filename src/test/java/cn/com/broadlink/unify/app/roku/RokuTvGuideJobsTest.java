/*
 * Robolectric tests drive the Roku remote and the TV guide through their screens. Each Roku test
 * starts a RokuEcpServer on port 0, finds it by address through FindRokuDeviceActivity and opens
 * RokuRemoteActivity for it. It then checks the ordered commands the server recorded. The TV guide
 * tests sign in with a family, then pick and add channels, read programmes, reserve a programme as
 * a cloud linkage and close or recreate screens. Singletons such as RokuDiscovery,
 * Home3rdDeviceOnlineHelper, TvGuideProgramContainer, RowScrollHelper and TVProgramSubscriber link
 * the screens, and the tests read them directly. The helpers click and nextStarted handle list
 * layout and activity starts that finish later.
 */
package cn.com.broadlink.unify.app.roku;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.activity.AddDeviceFinishActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.AddDeviceSetNameActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.common.Home3rdDeviceOnlineHelper;
import cn.com.broadlink.unify.app.product.view.activity.roku.FindRokuDeviceActivity;
import cn.com.broadlink.unify.app.roku.activity.RokuAppsActivity;
import cn.com.broadlink.unify.app.roku.activity.RokuRemoteActivity;
import cn.com.broadlink.unify.app.roku.activity.RokuTvChannelsActivity;
import cn.com.broadlink.unify.app.roku.utils.RKDeviceController;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.app.tvguide.activity.AddProgramChannelActivity;
import cn.com.broadlink.unify.app.tvguide.activity.ReservationProgramActivity;
import cn.com.broadlink.unify.app.tvguide.alert.AlertProgramInfoFragment;
import cn.com.broadlink.unify.app.tvguide.alert.AlertTvDeviceListFragment;
import cn.com.broadlink.unify.app.tvguide.presenter.TVProgramSubscriber;
import cn.com.broadlink.unify.app.tvguide.presenter.TvGuideDeviceManger;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.app.tvguide.activity.ProgramChannelActivity;
import cn.com.broadlink.unify.app.tvguide.activity.SearchChannelActivity;
import cn.com.broadlink.unify.app.tvguide.activity.SelectChannelActivity;
import cn.com.broadlink.unify.app.tvguide.fragment.TvProgramFragment;
import cn.com.broadlink.unify.app.tvguide.presenter.TvGuideProgramContainer;
import cn.com.broadlink.unify.app.tvguide.view.RowScrollHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.libs.data_logic.tvguide.ITVGuideService;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamUpdateLikeChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import roku.RokuEcpServer;
import roku.discovery.RokuDiscovery;

/**
 * The Roku jobs against a simulated Roku on this machine, and the TV guide jobs against the cloud
 * stand-in, each through its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RokuTvGuideJobsTest {

    /** Finds the Roku at its address, as the search screen does, and opens its remote once online. */
    private static RokuRemoteActivity findAndOpen(RokuEcpServer roku) throws Exception {
        // Wi-Fi is joined before the search screen is built, so the screen starts on a network
        // named "Home-WiFi".
        SceneTestSupport.joinWifi("Home-WiFi");
        FindRokuDeviceActivity find = Robolectric.buildActivity(FindRokuDeviceActivity.class).setup().get();
        // The link in the empty list's hint opens the address dialog.
        android.text.Spanned hint = (android.text.Spanned) find.mTVEmptyHint.getText();
        // The first clickable span in the empty hint is clicked, and the next line checks that the
        // address dialog with its ed_vcode field opened.
        hint.getSpans(0, hint.length(), android.text.style.ClickableSpan.class)[0].onClick(find.mTVEmptyHint);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ed_vcode) != null);
        // The presenter is called directly with the server's address instead of typing it into the
        // dialog.
        find.mPresenter.queryDeviceInfoByIP(roku.address());
        await(() -> !find.mDeviceList.isEmpty());
        click(find.mRVData, 0);
        Intent naming = shadowOf(find).getNextStartedActivity();
        // The naming intent carries the found device, whose name "Living room Roku" comes from the
        // server's reply.
        IRDeviceInfo device = naming.getParcelableExtra("INTENT_DEVICE_INFO");
        assertEquals("Living room Roku", device.getName());
        // The remote is opened directly with the device under the "deviceInfo" extra, without
        // going through the naming screen.
        RokuRemoteActivity remote = Robolectric.buildActivity(RokuRemoteActivity.class,
                new Intent().putExtra("deviceInfo", device)).setup().get();
        // Returning only once the online helper reports ONLINE lets callers send keys straight
        // away.
        await(() -> Home3rdDeviceOnlineHelper.getInstance().queryDeviceState(device.getId())
                == Home3rdDeviceOnlineHelper.Status.ONLINE);
        return remote;
    }

    /**
     * Lays the list out at a fixed 1000 by 2000 before clicking, since an unlaid RecyclerView has
     * no view holders and findViewHolderForAdapterPosition would return null.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Waits with peek, which leaves the intent queued, then takes it with get, so an activity
     * started late is not missed.
     */
    private static Intent nextStarted(Activity screen) throws InterruptedException {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A Roku found by its address takes the remote's key presses and typed text. */
    @Test
    public void rokuFoundByAddressTakesKeyPresses() throws Exception {
        // Port 0 lets the system choose a free port; the server's address() reports the one in
        // use.
        RokuEcpServer roku = RokuEcpServer.start(0);
        RokuRemoteActivity remote = findAndOpen(roku);
        remote.findViewById(R.id.btn_ok).performClick();
        // Each wait holds until the previous command arrives, so the order checked below is
        // Select, then Lit_a for the typed "a".
        await(() -> roku.commands().size() == 1);
        remote.mInputText.setText("a");
        await(() -> roku.commands().size() == 2);
        assertEquals("Select", roku.commands().get(0));
        assertEquals("Lit_a", roku.commands().get(1));
    }

    /** A key press and typed text that the Roku takes are each reported to the caller as done. */
    @Test
    public void rokuKeyPressAndTypedTextReportTheirSuccess() throws Exception {
        RokuEcpServer roku = RokuEcpServer.start(0);
        RokuRemoteActivity remote = findAndOpen(roku);
        List<Boolean> results = new ArrayList<>();
        // Only completion is recorded; onStart is left empty.
        RKDeviceController.IButtonControllerCallback callback = new RKDeviceController.IButtonControllerCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted(boolean isSuccess) {
                results.add(isSuccess);
            }
        };
        RKDeviceController.getInstance().controlButton(remote, remote.mIrDevice, "Select", callback);
        await(() -> !results.isEmpty());
        // Typing "ab" sends one Lit_ command per character, which gives the three commands Select,
        // Lit_a and Lit_b checked below.
        RKDeviceController.getInstance().inputText(remote, remote.mIrDevice, "ab", callback);
        await(() -> results.size() == 2);
        // At the moment two results exist, both calls have reported success, one result each.
        assertEquals("[true, true]", results.toString());
        assertEquals("[Select, Lit_a, Lit_b]", roku.commands().toString());
    }

    /** Deleting the only typed character deletes one character on the Roku. */
    @Test
    public void deletingTheOnlyTypedCharacterSendsOneBackspace() throws Exception {
        RokuEcpServer roku = RokuEcpServer.start(0);
        RokuRemoteActivity remote = findAndOpen(roku);
        // Setting "a" sends Lit_a; the cursor is placed after it so the DEL key removes that one
        // character.
        remote.mInputText.setText("a");
        remote.mInputText.setSelection(1);
        remote.mInputText.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals("", remote.mInputText.getText().toString());
        await(() -> roku.commands().contains("Backspace"));
        // Pressing OK and waiting for Select gives any second Backspace time to arrive first, so
        // the count below sees it.
        remote.findViewById(R.id.btn_ok).performClick();
        await(() -> roku.commands().contains("Select"));
        assertEquals(roku.commands().toString(), 1, java.util.Collections.frequency(roku.commands(), "Backspace"));
    }

    /** A Roku typed by its address, once the screen tells that none was found, shows in the list,
     * which stays shown through the scans that find none; named, it is added to the family. */
    @Test
    public void aRokuTypedByItsAddressShowsInTheListAndIsAdded() throws Exception {
        SceneTestSupport.signInWithFamily();
        RokuEcpServer roku = RokuEcpServer.start(0);
        SceneTestSupport.joinWifi("Home-WiFi");
        FindRokuDeviceActivity find = Robolectric.buildActivity(FindRokuDeviceActivity.class).setup().get();
        // The empty layout shows once the first scan finds nothing; only then is the address
        // typed, as the hint link is part of that layout.
        await(() -> find.mLLEmpty.getVisibility() == View.VISIBLE);
        android.text.Spanned hint = (android.text.Spanned) find.mTVEmptyHint.getText();
        hint.getSpans(0, hint.length(), android.text.style.ClickableSpan.class)[0].onClick(find.mTVEmptyHint);
        // As the dialog's pair button does, with the address 127.0.0.1 and the stand-in's port.
        find.mPresenter.queryDeviceInfoByIP(roku.address());
        await(() -> !find.mDeviceList.isEmpty());
        // A one-element array lets the lambda below change the count.
        int[] emptyScans = {0};
        // The listener counts scans that report no devices; one such scan must pass while the
        // typed Roku still stays listed.
        RokuDiscovery.getInstance().deviceCache.listeners.add(found -> emptyScans[0] += found.isEmpty() ? 1 : 0);
        await(() -> emptyScans[0] > 0);
        assertEquals(View.VISIBLE, find.mRVData.getVisibility());
        assertEquals(View.GONE, find.mLLEmpty.getVisibility());

        click(find.mRVData, 0);
        AddDeviceSetNameActivity naming = Robolectric.buildActivity(AddDeviceSetNameActivity.class,
                shadowOf(find).getNextStartedActivity()).setup().get();
        naming.mInputName.setText("Den Roku");
        // Saving the name starts the finish screen and stores the device under the typed name,
        // keyed by the found device's id.
        naming.mSave.performClick();
        assertEquals(AddDeviceFinishActivity.class.getName(), nextStarted(naming).getComponent().getClassName());
        assertEquals("Den Roku", new DBIRCodeHelper().getIrDeviceInfo(find.mDeviceList.get(0).deviceId).getName());
    }

    /** The Roku's apps and TV channels are listed from the device; picking one launches it there. */
    @Test
    public void rokuAppsAndChannelsLaunchOnTheDevice() throws Exception {
        RokuEcpServer roku = RokuEcpServer.start(0);
        RokuRemoteActivity remote = findAndOpen(roku);
        // Opening the app list starts RokuAppsActivity, whose intent is taken with nextStarted
        // because the start may come later.
        remote.toAppListPage();
        RokuAppsActivity apps = Robolectric.buildActivity(RokuAppsActivity.class, nextStarted(remote)).setup().get();
        assertEquals("Netflix", apps.mList.get(0).name);
        // Clicking the first app, "Netflix", is expected to send "launch/12", checked below.
        apps.mGVChannels.performItemClick(null, 0, 0);

        remote.toChannelListPage();
        RokuTvChannelsActivity channels = Robolectric.buildActivity(RokuTvChannelsActivity.class, nextStarted(remote))
                .setup().get();
        // Clicking the channel at position 1 is expected to send "ch/4.1"; the wait for two
        // commands covers both launches.
        click(channels.mRcvChannels, 1);
        await(() -> roku.commands().size() == 2);
        assertTrue(roku.commands().toString(), roku.commands().contains("launch/12"));
        assertTrue(roku.commands().toString(), roku.commands().contains("ch/4.1"));
    }

    /** A channel found by search among the country's channels is added to the family's guide, listed,
     * and its week of programmes shows. */
    @Test
    public void tvGuideChannelIsFoundAddedAndShowsProgrammes() throws Exception {
        SceneTestSupport.signInWithFamily();
        // An empty list of already chosen channels is passed, so every channel of the country is
        // offered.
        Intent pick = new Intent().putParcelableArrayListExtra("INTENT_KEY_CHANNELS", new ArrayList<TVChannelInfo>());
        SelectChannelActivity select = Robolectric.buildActivity(SelectChannelActivity.class, pick).setup().get();
        select.mPresenter.queryChannelByCountry("GB");
        await(() -> select.mContentView.getVisibility() == View.VISIBLE);

        SearchChannelActivity search = Robolectric.buildActivity(SearchChannelActivity.class).setup().get();
        search.mEtSearchContent.getEditText().setText("BBC T");
        await(() -> search.mSearchInfoList.size() == 1);
        click(search.mRcvSearchProduct, 0);
        // The search result is passed to the select screen by hand, because separately built
        // Robolectric activities do not pass results to each other.
        select.onActivityResult(SelectChannelActivity.REQUEST_CODE_SEARCH_CHANNEL, Activity.RESULT_OK,
                shadowOf(search).getResultIntent());

        AddProgramChannelActivity add = Robolectric.buildActivity(AddProgramChannelActivity.class, pick).setup().get();
        // The select screen's result is handed to the add screen the same way, then the channel
        // code "102" is entered and confirmed.
        add.onActivityResult(AddProgramChannelActivity.REQUEST_CODE_CHANNEL, Activity.RESULT_OK,
                shadowOf(select).getResultIntent());
        add.mEtCode.setText("102");
        add.mConfirmBtn.performClick();
        // The add screen finishing marks that the channel was saved.
        await(add::isFinishing);

        ProgramChannelActivity list = Robolectric.buildActivity(ProgramChannelActivity.class).setup().get();
        // The wait checks for an adapter first, since the list has none until its load finishes.
        await(() -> list.mRecyclerView.getAdapter() != null && list.mRecyclerView.getAdapter().getItemCount() == 1);

        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // Idling the main looper runs the fragment switch so mTvGuideParentFragment is set before
        // it is read.
        home.switchFragment("TAB_TV_GUIDE");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TvProgramFragment guide = home.mTvGuideParentFragment;
        TvGuideProgramContainer programmes = TvGuideProgramContainer.getInstance();
        await(() -> !programmes.getChannelList().isEmpty());
        assertEquals("BBC Two", programmes.getChannelList().get(0).getChannel());
        // Seven dates make up the week; the first is today, whose programmes must include "Morning
        // news".
        assertEquals(7, programmes.getProgramDateList().size());
        List<TvProgramInfo> today = programmes.getProgramList("BBC Two", programmes.getProgramDateList().get(0));
        boolean news = false;
        for (TvProgramInfo programme : today) {
            news |= "Morning news".equals(programme.getName());
        }
        assertTrue(news);
        assertEquals(View.VISIBLE, guide.mLayoutProgramList.getVisibility());
    }

    /** A country without TV channels tells so, without offering a retry. */
    @Test
    public void tvGuideCountryWithoutChannelsSaysSo() throws Exception {
        SceneTestSupport.signInWithFamily();
        Intent pick = new Intent().putParcelableArrayListExtra("INTENT_KEY_CHANNELS", new ArrayList<TVChannelInfo>());
        SelectChannelActivity select = Robolectric.buildActivity(SelectChannelActivity.class, pick).setup().get();
        select.mPresenter.queryChannelByCountry("FR");
        // The expected text is read through the app's multi-language factory; the error view waits
        // for that text, and its button stays hidden, so no retry is offered.
        String none = cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory.text(R.string.program_list_no_channel_tip1);
        await(() -> none.equals(select.mLoadingView.mTvErrorDataTip.getText().toString()));
        assertEquals(View.GONE, select.mLoadingView.mButton.getVisibility());
    }

    /** In the TV guide the day picker offers the coming week; choosing tomorrow shows tomorrow's
     * programmes under its name, without the "now" button, and closes the picker. */
    @Test
    public void tvGuideDayIsChosenInTheDayPicker() throws Exception {
        SceneTestSupport.signInWithFamily();
        TVChannelInfo channel = new TVChannelInfo();
        channel.setChannel("BBC Two");
        channel.setSerial("102");
        channel.setIcon("");
        channel.setEnable(true);
        ParamUpdateLikeChannel liked = new ParamUpdateLikeChannel();
        liked.channels.add(channel);
        liked.familyid = BLFamilyCacheHelper.curtFamilyID();
        // The channel is added to the family's liked list directly through the service;
        // blockingGet waits for the reply.
        assertTrue(ITVGuideService.Creater.newService(Boolean.FALSE).addLikeChanelList(liked).blockingGet().isSuccess());

        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        home.switchFragment("TAB_TV_GUIDE");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TvProgramFragment guide = home.mTvGuideParentFragment;
        TvGuideProgramContainer programmes = TvGuideProgramContainer.getInstance();
        // Both the channel list and all seven dates must be loaded before the picker is opened.
        await(() -> !programmes.getChannelList().isEmpty() && programmes.getProgramDateList().size() == 7);
        guide.mTvDate.performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // layout_item_2 is the second day in the picker, the one expected to be tomorrow.
        View tomorrow = picker.findViewById(R.id.layout_item_2);
        assertEquals(View.VISIBLE, tomorrow.getVisibility());
        tomorrow.performClick();

        // Tomorrow is now plus 24 * 3600 * 1000 = 86,400,000 ms, formatted as "MM/dd" to match the
        // adapter's date.
        assertEquals(cn.com.broadlink.tool.libs.common.tools.BLDateUtils.getStringByFormat(
                System.currentTimeMillis() + 24 * 3600 * 1000L, "MM/dd"), guide.mVerticalGridViewAdapter.getDate());
        // The title shown for the guide is the picker's label for that same day.
        assertEquals(((android.widget.TextView) picker.findViewById(R.id.tv_week_2)).getText().toString(),
                guide.mTvDate.getText().toString());
        assertEquals(View.GONE, guide.mTvNow.getVisibility());
        assertFalse(picker.isShowing());
    }

    /** A closed TV guide leaves none of its lists in the shared scroll helper, which outlives it. */
    @Test
    public void aClosedTvGuideLeavesNoListsInTheScrollHelper() throws Exception {
        SceneTestSupport.signInWithFamily();
        org.robolectric.android.controller.ActivityController<HomepageActivity> controller =
                Robolectric.buildActivity(HomepageActivity.class).setup();
        controller.get().switchFragment("TAB_TV_GUIDE");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RowScrollHelper scroll = RowScrollHelper.getInstance();
        // Identity, not equality, is checked: the helper must hold the fragment's own grid view.
        assertTrue(scroll.mVerticalGridView == controller.get().mTvGuideParentFragment.mColumnVerticalGridView);
        // After the full teardown, the helper's grid and timeline fields must both be null, so the
        // singleton keeps no views of the closed guide.
        controller.pause().stop().destroy();
        assertTrue(scroll.mVerticalGridView == null && scroll.mHeadTimeLineView == null);
    }

    /** A coming programme is reserved on the family's TV remote from the programme sheet: the cloud
     * keeps it as a TV guide linkage that sends the channel's number keys; it is listed among the
     * reservations and cancelled there. */
    @Test
    public void tvGuideProgrammeIsReservedListedAndCancelled() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        // The app is granted calendar read and write permission before the programme sheet is
        // used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR,
                android.Manifest.permission.WRITE_CALENDAR);
        BLEndpointInfo tv = new BLEndpointInfo();
        // The id is 20 zeros followed by 12 hex digits of nanoTime masked to 48 bits, for 32
        // characters in all; for example a masked 0x1a2b3c4d5e6f ends it in "1a2b3c4d5e6f".
        tv.setEndpointId("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        tv.setFriendlyName("Living room TV");
        // The first supported product id lets TvGuideDeviceManger count this endpoint as a TV.
        tv.setProductId(TvGuideDeviceManger.SUPPORT_PID[0]);
        tv.setFamilyId(familyId);
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Living room");
        // A room is added first and its new id read back, so the endpoint is added inside it.
        tv.setRoomId(new BLRoomDataManager().addRoom(familyId, room).blockingFirst().dataInfo(DataEditRoom.class)
                .getAddroom().get(0).getRoomid());
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(familyId, tv).blockingFirst().isSuccess());
        // The TV guide feature is switched on before the homepage is built.
        AppFunctionConfigs.tvGuide.setEnable(true);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        await(() -> TvGuideDeviceManger.getInstance().getDeviceList().size() == 1);

        TVChannelInfo channel = new TVChannelInfo();
        channel.setChannel("BBC Two");
        channel.setSerial("102");
        channel.setIcon("");
        TvProgramInfo programme = new TvProgramInfo();
        programme.setName("Evening news");
        // The start is one hour ahead, in seconds, and the programme lasts 1800 s, so it is still
        // to come.
        programme.setStart(System.currentTimeMillis() / 1000 + 3600);
        programme.setEnd(programme.getStart() + 1800);
        AlertProgramInfoFragment sheet = AlertProgramInfoFragment.getInstance(channel, programme, null);
        sheet.showDialog(home.getSupportFragmentManager());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        sheet.mTvSubProgram.performClick();
        // The reservation counts as made once the subscriber finds it for this channel and
        // programme.
        await(() -> TVProgramSubscriber.getInstance().isSubscribed(channel, programme) != null);
        List<IFTTTInfo> kept = new BLIFTTTManager().getIFTTTList().blockingFirst().getLinkages();
        assertEquals("TVGuide", kept.get(0).getSource());
        // Channel "102" has three digits, so the linkage holds three actions, one number key each.
        assertEquals(3, kept.get(0).getActions().size());

        ReservationProgramActivity list = Robolectric.buildActivity(ReservationProgramActivity.class).setup().get();
        await(() -> list.mProgramList.size() == 1);
        assertEquals("Evening news", list.mProgramList.get(0).extendInfo().getProgramName());
        // Edit mode shows the delete control; the list is laid out before clicking so the first
        // view holder exists.
        list.mEditBtn.performClick();
        list.mRecyclerView.measure(0, 0);
        list.mRecyclerView.layout(0, 0, 1000, 2000);
        list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_delete).performClick();
        await(list.mProgramList::isEmpty);
        // The linkage is also gone from the cloud, not only from the screen's list.
        assertTrue(new BLIFTTTManager().getIFTTTList().blockingFirst().getLinkages().isEmpty());
    }

    /** The TV picker opened to watch a channel, open while its screen is recreated (a turn of the
     * phone), closes instead of crashing the app. */
    @Test
    public void aTvPickerOpenWhileItsScreenIsRecreatedCloses() throws Exception {
        SceneTestSupport.signInWithFamily();
        // A bare FragmentActivity hosts the picker, so only the picker's own handling of
        // recreation is tested.
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        TVChannelInfo channel = new TVChannelInfo();
        channel.setChannel("BBC Two");
        channel.setSerial("102");
        AlertTvDeviceListFragment.getInstance(true, channel, null, null).showDialog(controller.get().getSupportFragmentManager());
        // Idling commits the dialog's fragment transaction before the recreate.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity as a configuration change would; afterwards no picker
        // fragment may remain.
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof AlertTvDeviceListFragment));
    }
}
