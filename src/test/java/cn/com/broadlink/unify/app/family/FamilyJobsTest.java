/*
 * Runs each family and room job through its screen under Robolectric, against a CloudServer
 * started on port 8443. Helpers sign in a new user by phone code, create a current family named
 * "Home", add members through invitation codes, and add rooms and plugs with blocking calls. Tests
 * drive the activities through their public fields and read results back from the cloud. Login
 * state is global: use() writes a login into BLAccountCacheHelper, and the static signedIn field
 * keeps the master set by familyOfNewUser so that joinAsSecondUser can switch back. Started
 * screens are taken with nextStarted, and asynchronous results are polled with await.
 */
package cn.com.broadlink.unify.app.family;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.await;
import static cn.com.broadlink.unify.app.scene.SceneTestSupport.clickText;
import static cn.com.broadlink.unify.app.scene.SceneTestSupport.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobeta.android.dslv.DragSortListView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.activity.AddCustomRoomActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyAddressModifyActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyCreateNameEditActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyEmptyHintActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyJoinInfoActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyListActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyMemberManagementActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyMemberSetActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyQrCodeShareActivity;
import cn.com.broadlink.unify.app.family.activity.FamilySetActivity;
import cn.com.broadlink.unify.app.family.activity.RoomAddActivity;
import cn.com.broadlink.unify.app.family.activity.RoomInfoActivity;
import cn.com.broadlink.unify.app.family.activity.RoomManagementActivity;
import cn.com.broadlink.unify.app.family.activity.RoomNameModifyActivity;
import cn.com.broadlink.unify.app.family.activity.RoomOrderActivity;
import cn.com.broadlink.unify.app.family.activity.SearchCountryActivity;
import cn.com.broadlink.unify.app.family.activity.SelectCountryAndCityActivity;
import cn.com.broadlink.unify.app.family.fragment.CitySelectFragment;
import cn.com.broadlink.unify.app.family.fragment.ProvinceSelectFragment;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.activity.scans.CommonQrInputActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyMemberList;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataQrCode;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.RoomService;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataFamilyRoom;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cloud.CloudServer;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyNameModifyActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyWelcomeActivity;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

/**
 * The family jobs, each run through its screen against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    /** The user signed in last by familyOfNewUser (the family's master). */
    private static BLLoginResult signedIn;

    /** Create a family: the chosen place goes to the cloud with the name, and the welcome page opens. */
    @Test
    public void createFamilyWithItsAddress() throws Exception {
        // Only a user is signed in here, with no family, because the screen itself creates the
        // family named by INTENT_NAME.
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyCreateSelectAddressActivity.class)
                .putExtra("INTENT_NAME", "Beach house");
        FamilyCreateSelectAddressActivity screen = Robolectric.buildActivity(FamilyCreateSelectAddressActivity.class, intent).setup().get();
        CountryInfo country = new CountryInfo();
        country.setCode("CN");
        country.setCountry("China");
        ProvincesInfo province = new ProvincesInfo();
        province.setCode("44");
        CityInfo city = new CityInfo();
        city.setCode("4403");
        // Calls the address callback directly instead of going through the picker. The province is
        // given here.
        screen.onAddressSelected(country, province, city);

        // Waits until the screen either starts another activity or finishes, then requires that it
        // finished.
        await(() -> shadowOf(screen).getNextStartedActivity() != null || screen.isFinishing());
        assertTrue(screen.isFinishing());
        BLFamilyInfo created = null;
        // Finds the new family by name in the cloud list. The user is new, so no other family of
        // that name is expected.
        for (BLFamilyInfo info : new BLFamilyDataManager().familyList().blockingFirst().getData().getFamilyList()) {
            if ("Beach house".equals(info.getName())) {
                created = info;
            }
        }
        assertNotNull(created);
        assertEquals("4403", created.getCityCode());
    }

    /** The welcome page names the chosen place, country first; a place without a province gives country and city. */
    @Test
    public void welcomePageShowsTheChosenPlace() throws Exception {
        // Nothing is signed in, because the screen only formats the extras it is given.
        BLFamilyInfo family = new BLFamilyInfo();
        family.setName("Beach house");
        CountryInfo country = new CountryInfo();
        country.setCountry("China");
        CityInfo city = new CityInfo();
        city.setCity("Shenzhen");
        FamilyWelcomeActivity screen = open(FamilyWelcomeActivity.class, family(family)
                .putExtra("INTENT_COUNTRY", country).putExtra("INTENT_CITY", city));

        // With no province extra, country and city are joined by one space.
        assertEquals("China Shenzhen", screen.mTvFamilyAddress.getText().toString());
    }

    /** Rename a family: the trimmed new name is saved and the screen closes with OK. */
    @Test
    public void renameFamily() throws Exception {
        signIn();
        BLFamilyInfo family = new BLFamilyInfo();
        family.setName("Home");
        // The same object passed to createFamily is then handed to the screen as INTENT_FAMILY.
        assertTrue(new BLFamilyDataManager().createFamily(family).blockingFirst().isSuccess());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyNameModifyActivity.class)
                .putExtra("INTENT_FAMILY", family);
        FamilyNameModifyActivity screen = Robolectric.buildActivity(FamilyNameModifyActivity.class, intent).setup().get();
        // The leading and trailing spaces check that the saved name is trimmed.
        screen.mItvFamilyName.setText(" Flat ");
        screen.mSaveBtn.performClick();

        await(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        assertEquals("Flat", screen.mFamilyInfo.getName());
    }

    /** The list shows the current family first and opens a family's settings; the home page switches families. */
    @Test
    public void listAndSwitchFamilies() throws Exception {
        BLFamilyInfo home = familyOfNewUser();
        BLFamilyInfo cabin = new BLFamilyInfo();
        cabin.setName("Cabin");
        assertTrue(new BLFamilyDataManager().createFamily(cabin).blockingFirst().isSuccess());
        // Making Cabin current is what the list is expected to show first.
        BLFamilyCacheHelper.setCurtFamilyID(cabin.getFamilyId());
        FamilyListActivity list = open(FamilyListActivity.class, new Intent());
        assertEquals(cabin.getFamilyId(), list.mFamilyList.get(0).getFamilyId());
        int row = 0;
        // Walks to Home's row. This throws IndexOutOfBoundsException if Home is not listed.
        while (!list.mFamilyList.get(row).getFamilyId().equals(home.getFamilyId())) {
            row++;
        }
        // findViewHolderForAdapterPosition returns only rows that are laid out, and the two
        // families fit on screen.
        list.mRcvFamilyList.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent set = nextStarted(list);
        assertEquals(FamilySetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(home.getFamilyId(), ((BLFamilyInfo) set.getParcelableExtra("INTENT_FAMILY")).getFamilyId());

        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        try {
            // The home's load ends with the current family's name on it, the switch with the other's.
            TextView shown = controller.get().mHomepageFragment.mTVFamilyName;
            await(() -> shown.getText().length() > 0);
            // Switches to whichever family the home is not showing, so the test holds no matter
            // which one the home loaded first.
            BLFamilyInfo other = home.getName().contentEquals(shown.getText()) ? cabin : home;
            controller.get().mHomepageFragment.onSwitchFamily(other);
            await(() -> other.getName().contentEquals(shown.getText()));
            // The switch also has to update the cached current family id.
            assertEquals(other.getFamilyId(), BLFamilyCacheHelper.curtFamilyID());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Change the address: the chosen place is saved on the cloud and the screen closes with OK. */
    @Test
    public void changeFamilyAddress() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        FamilyAddressModifyActivity screen = open(FamilyAddressModifyActivity.class, family(family));
        CountryInfo country = new CountryInfo();
        country.setCode("CN");
        country.setCountry("China");
        CityInfo city = new CityInfo();
        city.setCode("4403");
        // The province is null here, unlike in the create flow. Only the country and city codes
        // are checked on the cloud.
        screen.onAddressSelected(country, null, city);

        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        BLFamilyInfo saved = new BLFamilyDataManager().familyInfo(family.getFamilyId()).blockingFirst()
                .dataInfo(DataFamilyInfo.class).getFamilyInfo();
        assertEquals("CN", saved.getCountryCode());
        assertEquals("4403", saved.getCityCode());
    }

    /** The master deletes the family after confirming; it is gone from the cloud. */
    @Test
    public void deleteFamily() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        FamilySetActivity screen = open(FamilySetActivity.class, family(family));
        // The same row deletes the family for its master and leaves it for a member. The confirm
        // text differs: delete-home here, exit-family in the leave test.
        screen.mSivDeleteFamily.performClick();
        confirmDialog(BLMultiResourceFactory.text(R.string.common_homeset_delete_home));

        await(screen::isFinishing);
        assertFalse(cloudFamilyIds().contains(family.getFamilyId()));
    }

    /** A member leaves the family after confirming; the master stays its only member. */
    @Test
    public void leaveFamily() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        // The master's login is kept so the session can be switched back after the member leaves.
        BLLoginResult master = signedIn;
        BLLoginResult member = joinAsSecondUser(family);
        // The session is switched to the member before the family is loaded and the screen opened,
        // so the screen acts for a member.
        use(member);
        BLFamilyInfo joined = new BLFamilyDataManager().familyInfo(family.getFamilyId()).blockingFirst()
                .dataInfo(DataFamilyInfo.class).getFamilyInfo();
        FamilySetActivity screen = open(FamilySetActivity.class, family(joined));
        screen.mSivDeleteFamily.performClick();
        confirmDialog(BLMultiResourceFactory.text(R.string.common_homeset_exit_family));

        await(screen::isFinishing);
        // The member list is read back as the master.
        use(master);
        // A singleton list of the master's id means the master is the only one left.
        assertEquals(Collections.singletonList(master.getUserid()), memberIds(family.getFamilyId()));
    }

    /** The master's invitation QR code, typed in by a second account, opens the join page; joining adds it. */
    @Test
    public void shareFamilyQrCodeAndJoinByIt() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        FamilyQrCodeShareActivity share = open(FamilyQrCodeShareActivity.class, family(family));
        // The QR bitmap is drawn asynchronously, so the test waits until the ImageView holds a
        // BitmapDrawable with a bitmap.
        await(() -> share.mIvQrcode.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) share.mIvQrcode.getDrawable()).getBitmap() != null);
        Bitmap qr = ((BitmapDrawable) share.mIvQrcode.getDrawable()).getBitmap();
        // The pixels are copied as ARGB ints with a stride equal to the width, for ZXing's
        // RGBLuminanceSource. The reader then returns the text the code holds.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        // A new user signs in as the joiner. signedIn still refers to the master.
        BLLoginResult member = signIn();
        // Must run before the input screen opens, since the join page is started through the
        // router.
        routeFromThisApplication();
        CommonQrInputActivity input = open(CommonQrInputActivity.class, new Intent());
        input.mITVQrCode.setText(code);
        input.mCofirmBtn.performClick();
        Intent joinIntent = nextStarted(input);
        assertEquals(FamilyJoinInfoActivity.class.getName(), joinIntent.getComponent().getClassName());
        FamilyJoinInfoActivity join = Robolectric.buildActivity(FamilyJoinInfoActivity.class, joinIntent).setup().get();
        // The join page shows the name of the master's family.
        assertEquals("Home", join.mTvFamilyName.getText().toString());
        join.mBtJoin.performClick();

        await(join::isFinishing);
        // Both checks run as the joiner: the family is in their list, and they are in its member
        // list.
        assertTrue(cloudFamilyIds().contains(family.getFamilyId()));
        assertTrue(memberIds(family.getFamilyId()).contains(member.getUserid()));
    }

    /** A code nobody issued shows the invalid-code hint and opens nothing. */
    @Test
    public void unknownInvitationCodeIsRefused() throws Exception {
        familyOfNewUser();
        CommonQrInputActivity input = open(CommonQrInputActivity.class, new Intent());
        // A code this cloud never issued.
        input.mITVQrCode.setText("family://00000000");
        input.mCofirmBtn.performClick();

        await(() -> input.mTvErrorHint.getVisibility() == View.VISIBLE);
        assertEquals(BLMultiResourceFactory.text(R.string.common_device_invalid_qrcode_barcode), input.mTvErrorHint.getText().toString());
        // getNextStartedActivity returns null when nothing was started.
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    /** Member rights: the master hands the admin role to a member, who becomes the family's master. */
    @Test
    public void transferAdministratorToMember() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        BLLoginResult member = joinAsSecondUser(family);
        FamilyMemberSetActivity screen = memberScreen(family, member.getUserid());
        // The admin section is shown when the master views another member.
        assertEquals(View.VISIBLE, screen.mLlAdminSet.getVisibility());
        screen.mBtnSetAdmin.performClick();
        confirmDialog(BLMultiResourceFactory.text(R.string.common_general_button_confirm));

        // Confirming the transfer starts the home page. nextStarted waits for that intent.
        assertEquals(HomepageActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The family's master field must now hold the member's user id.
        assertEquals(member.getUserid(), new BLFamilyDataManager().familyInfo(family.getFamilyId()).blockingFirst()
                .dataInfo(DataFamilyInfo.class).getFamilyInfo().getMaster());
    }

    /** The master removes a member after confirming; the member list on the cloud no longer holds it. */
    @Test
    public void removeMember() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        BLLoginResult member = joinAsSecondUser(family);
        FamilyMemberSetActivity screen = memberScreen(family, member.getUserid());
        screen.mBtnDelete.performClick();
        confirmDialog(BLMultiResourceFactory.text(R.string.common_homeset_remove));

        await(screen::isFinishing);
        // The result intent returns the removed member's id under INTENT_ID.
        assertEquals(member.getUserid(), shadowOf(screen).getResultIntent().getStringExtra("INTENT_ID"));
        assertFalse(memberIds(family.getFamilyId()).contains(member.getUserid()));
    }

    /** A pull down on the member list loads it anew from the cloud: a member who joined since it opened is listed. */
    @Test
    public void pullOnTheMemberListLoadsItAnew() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        // The member snapshot is taken while the master is the only member. The second user joins
        // after the screen opens, so the list still shows one row until it reloads.
        ArrayList<DataFamilyMemberList.FamilyMember> members = new ArrayList<>(new BLFamilyDataManager()
                .getFamilyMember(family.getFamilyId()).blockingFirst().dataInfo(DataFamilyMemberList.class).getFamilymember());
        FamilyMemberManagementActivity screen = open(FamilyMemberManagementActivity.class,
                family(family).putParcelableArrayListExtra("INTENT_ARRAY", members));
        BLLoginResult member = joinAsSecondUser(family);
        assertEquals(1, screen.mRcwMemberList.getAdapter().getItemCount());

        // The finger goes down on the list and moves down the window, as a pull does.
        shadowOf(Looper.getMainLooper()).idle();
        View window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        screen.mRcwMemberList.getLocationInWindow(at);
        float x = at[0] + screen.mRcwMemberList.getWidth() / 2f;
        // Drags in window coordinates from 10 px below the list's top to 810 px below it, an 800
        // px pull. The drag is dispatched to the decor view so the pull container sees the whole
        // gesture.
        drag(window, x, at[1] + 10, x, at[1] + 810);

        // A count of 2 appears only after the list has been reloaded from the cloud.
        await(() -> screen.mRcwMemberList.getAdapter().getItemCount() == 2);
        assertTrue(screen.mFamilymembers.stream().anyMatch(m -> m.getUserid().equals(member.getUserid())));
    }

    /**
     * Add a preset room: names the family has are not offered, Save waits for a pick, and the picked
     * one is saved on the cloud.
     */
    @Test
    public void addPresetRoom() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        String livingRoom = BLMultiResourceFactory.text(R.string.common_rooms_name_living_room);
        // The living room is added first so the preset list must leave it out.
        addRoom(family.getFamilyId(), livingRoom);
        RoomAddActivity screen = open(RoomAddActivity.class, new Intent().putExtra("INTENT_ID", family.getFamilyId()));
        assertFalse(screen.mRoomNames.contains(livingRoom));
        assertFalse(screen.mBtnNext.isEnabled());
        // Picks the first preset row, which is what enables Next.
        screen.mRoomListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(screen.mBtnNext.isEnabled());
        screen.mBtnNext.performClick();

        await(screen::isFinishing);
        List<String> names = new ArrayList<>();
        for (BLRoomInfo room : cloudRooms(family.getFamilyId())) {
            names.add(room.getName());
        }
        // The cloud lists the existing room first, then the preset that was picked, which is the
        // first name in mRoomNames.
        assertEquals(Arrays.asList(livingRoom, screen.mRoomNames.get(0)), names);
    }

    /** Add a custom room: the typed name is saved and its new id handed back. */
    @Test
    public void addCustomRoom() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        // This screen takes the family id under INTENT_VALUE, where the other room screens use
        // INTENT_ID.
        AddCustomRoomActivity screen = open(AddCustomRoomActivity.class, new Intent().putExtra("INTENT_VALUE", family.getFamilyId()));
        screen.mInputRoomname.setText("Studio");
        assertTrue(screen.mSaveBtn.isEnabled());
        screen.mSaveBtn.performClick();

        await(screen::isFinishing);
        // The family has only this room, so it is the first entry.
        BLRoomInfo room = cloudRooms(family.getFamilyId()).get(0);
        assertEquals("Studio", room.getName());
        assertEquals(room.getRoomid(), shadowOf(screen).getResultIntent().getStringExtra("INTENT_ID"));
    }

    /** Rename a room on its info page: the new name is saved on the cloud. */
    @Test
    public void renameRoom() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        BLRoomInfo room = addRoom(family.getFamilyId(), "Kitchen");
        // The room object itself is passed as INTENT_ID. addRoom has already set its family id.
        RoomInfoActivity screen = open(RoomInfoActivity.class, new Intent().putExtra("INTENT_ID", room));
        screen.mItvRoomName.setText("Pantry");
        screen.mRoomSaveBtn.performClick();

        await(screen::isFinishing);
        assertEquals("Pantry", cloudRooms(family.getFamilyId()).get(0).getName());
    }

    /** Reorder rooms: the first room dragged below the second is saved with the later place. */
    @Test
    public void reorderRooms() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        BLRoomInfo first = addRoom(family.getFamilyId(), "Hall");
        BLRoomInfo second = addRoom(family.getFamilyId(), "Den");
        addPlug(family.getFamilyId(), first.getRoomid());
        addPlug(family.getFamilyId(), second.getRoomid());
        // No extras are passed, so the screen uses the current family that familyOfNewUser cached.
        RoomOrderActivity screen = open(RoomOrderActivity.class, new Intent());
        assertEquals(first.getRoomid(), screen.mRoomList.get(0).getRoomid());
        DragSortListView list = screen.mLVRoom;
        View row = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The touch goes down at the middle of the first row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, row.getTop() + row.getHeight() / 2f, 0));
        // Advancing the clock past the long-press timeout, plus 100 ms, lets DragSortListView
        // start dragging the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The drop point is one pixel above the second row's bottom, so it lands inside that row.
        float below = list.getChildAt(1).getBottom() - 1;
        // The move and up events share the down time t, with later event times, so they continue
        // one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, below, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, below, 0));
        // The order changes in memory at once. The cloud is updated only when Finish is pressed.
        assertEquals(second.getRoomid(), screen.mRoomList.get(0).getRoomid());
        assertTrue(clickText(screen.getWindow().getDecorView(), BLMultiResourceFactory.text(R.string.common_general_button_finish)));

        await(screen::isFinishing);
        for (BLRoomInfo room : cloudRooms(family.getFamilyId())) {
            // The saved order puts Hall at 1 and Den at 0.
            assertEquals(room.getRoomid().equals(first.getRoomid()) ? 1 : 0, room.getOrder());
        }
    }

    /** Room info lists the room's devices; a room with devices is not deleted (the user is told to move them first). */
    @Test
    public void roomInfoShowsItsDevicesAndKeepsARoomWithDevices() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        BLRoomInfo room = addRoom(family.getFamilyId(), "Office");
        addPlug(family.getFamilyId(), room.getRoomid());
        RoomInfoActivity screen = open(RoomInfoActivity.class, new Intent().putExtra("INTENT_ID", room));
        assertEquals("Office", screen.mItvRoomName.getText());
        assertEquals(1, screen.mRvContent.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.mTvRoomDeviceHint.getVisibility());
        screen.mBtnDeleteRoom.performClick();

        // With a device in the room, delete only shows a dialog: the screen stays open and the
        // room stays on the cloud.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(1, cloudRooms(family.getFamilyId()).size());
    }

    /** Delete an empty room from its info page: it is gone from the cloud. */
    @Test
    public void deleteRoom() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        BLRoomInfo room = addRoom(family.getFamilyId(), "Loft");
        RoomInfoActivity screen = open(RoomInfoActivity.class, new Intent().putExtra("INTENT_ID", room));
        screen.mBtnDeleteRoom.performClick();

        await(screen::isFinishing);
        assertTrue(cloudRooms(family.getFamilyId()).isEmpty());
    }

    /** Area data that arrives after the user has gone back from the province or city list is dropped without an error. */
    @Test
    public void areaDataArrivingAfterTheListWasLeftIsDropped() throws Exception {
        // The server is started directly, without signing in, because the area lists come from it.
        CloudServer.start(8443);
        CountryInfo country = new CountryInfo();
        country.setCode("CN");
        country.setCountry("China");
        ProvincesInfo province = new ProvincesInfo();
        province.setCode("44");
        List<Throwable> errors = new ArrayList<>();
        // Collects any error RxJava sends to its global handler, such as one that can no longer be
        // delivered. The handler is reset in finally so later tests get default handling.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);
        try {
            SelectCountryAndCityActivity screen = open(SelectCountryAndCityActivity.class, new Intent());
            screen.toSelectProvincePageFragment(country);
            // executePendingTransactions commits the fragment at once, so findFragmentById returns
            // it.
            screen.getSupportFragmentManager().executePendingTransactions();
            ProvinceSelectFragment provinces = (ProvinceSelectFragment) screen.getSupportFragmentManager().findFragmentById(R.id.body);
            screen.back();
            screen.getSupportFragmentManager().executePendingTransactions();
            // Back is pressed before the list has loaded. The test then waits until the left
            // fragment's list fills anyway, so the late response has been handled.
            await(() -> !provinces.mProvincesList.isEmpty());
            screen.toSelectCityPageFragment(country, province);
            screen.getSupportFragmentManager().executePendingTransactions();
            CitySelectFragment cities = (CitySelectFragment) screen.getSupportFragmentManager().findFragmentById(R.id.body);
            screen.back();
            screen.getSupportFragmentManager().executePendingTransactions();
            await(() -> !cities.mCityList.isEmpty());
            // The late province and city data must not have raised any error.
            assertEquals(Collections.emptyList(), errors);
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** Each screen of the part opens with the extras its callers put and finds its views. */
    @Test
    public void screensOpenAndFindTheirViews() throws Exception {
        BLFamilyInfo family = familyOfNewUser();
        String familyId = family.getFamilyId();
        BLRoomInfo room = addRoom(familyId, "Kitchen");
        ArrayList<DataFamilyMemberList.FamilyMember> members = new ArrayList<>(new BLFamilyDataManager()
                .getFamilyMember(familyId).blockingFirst().dataInfo(DataFamilyMemberList.class).getFamilymember());
        BLGetUserInfoResult.UserInfo user = new BLGetUserInfoResult.UserInfo();
        user.setUserid(family.getMaster());
        user.setNickname("Me");
        CountryInfo country = new CountryInfo();
        country.setCode("CN");
        country.setCountry("China");
        // Each row pairs a screen class with the extras its callers put.
        Object[][] screens = {
            {AddCustomRoomActivity.class, new Intent().putExtra("INTENT_VALUE", familyId)},
            {FamilyAddressModifyActivity.class, family(family)},
            {FamilyCreateNameEditActivity.class, new Intent()},
            {FamilyCreateSelectAddressActivity.class, new Intent().putExtra("INTENT_NAME", "Flat")},
            {FamilyEmptyHintActivity.class, new Intent()},
            {FamilyJoinInfoActivity.class, new Intent().putExtra("familyInfo", family).putExtra("qrCode", "0")},
            {FamilyListActivity.class, new Intent()},
            {FamilyMemberManagementActivity.class, family(family).putParcelableArrayListExtra("INTENT_ARRAY", members)},
            {FamilyMemberSetActivity.class, family(family).putExtra("INTENT_ID", user)},
            {FamilyNameModifyActivity.class, family(family)},
            {FamilyQrCodeShareActivity.class, family(family)},
            {FamilySetActivity.class, family(family)},
            {FamilyWelcomeActivity.class, family(family).putExtra("INTENT_COUNTRY", country)},
            {RoomAddActivity.class, new Intent().putExtra("INTENT_ID", familyId)},
            {RoomInfoActivity.class, new Intent().putExtra("INTENT_ID", room)},
            {RoomManagementActivity.class, new Intent().putExtra("INTENT_ID", familyId)},
            {RoomNameModifyActivity.class, new Intent().putExtra("INTENT_ID", room)},
            {RoomOrderActivity.class, new Intent()},
            {SearchCountryActivity.class, new Intent()},
            {SelectCountryAndCityActivity.class, new Intent()},
        };
        for (Object[] screen : screens) {
            // The cast from Object is unchecked, which the annotation allows.
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<? extends Activity>) screen[0], (Intent) screen[1]);
            // Idles 300 ms so that work posted during setup runs before the fields are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Walks from the activity's class up to, but not including, Activity. Every
            // @BLViewInject field must be non-null, and the failure message names the class and
            // field.
            for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(BLViewInject.class)) {
                        field.setAccessible(true);
                        assertNotNull(c.getSimpleName() + "." + field.getName(), field.get(activity));
                    }
                }
            }
        }
    }

    /** Opens the member's settings from the member list, as the master taps the member's row. */
    private static FamilyMemberSetActivity memberScreen(BLFamilyInfo family, String userId) throws Exception {
        // The member list is fetched with the current session and given to the management screen.
        // A member's index in that list is taken as its adapter position.
        ArrayList<DataFamilyMemberList.FamilyMember> members = new ArrayList<>(new BLFamilyDataManager()
                .getFamilyMember(family.getFamilyId()).blockingFirst().dataInfo(DataFamilyMemberList.class).getFamilymember());
        FamilyMemberManagementActivity list = open(FamilyMemberManagementActivity.class,
                family(family).putParcelableArrayListExtra("INTENT_ARRAY", members));
        int row = 0;
        // This throws if userId is not among the members.
        while (!members.get(row).getUserid().equals(userId)) {
            row++;
        }
        list.mRcwMemberList.findViewHolderForAdapterPosition(row).itemView.performClick();
        return Robolectric.buildActivity(FamilyMemberSetActivity.class, nextStarted(list)).setup().get();
    }

    /**
     * The router keeps the application it was first set up with (an earlier test's); points it at this
     * test's application so that the screens it starts are seen here.
     */
    private static void routeFromThisApplication() throws Exception {
        // Reaches the router's private static mContext field by reflection and sets it to the
        // current application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** Waits for the next activity the screen (or the app, through the router) starts. */
    private static Intent nextStarted(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent once found. getNextStartedActivity removes the
        // intent from the queue, so later polls must not call it again, and the || stops them
        // doing so.
        await(() -> next[0] != null || (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs a new user in; returns the login (use() switches back to it). */
    private static BLLoginResult signIn() throws Exception {
        CloudServer cloud = CloudServer.start(8443);
        // The phone number is "137" plus a random number from 10000000 to 99999998, 11 digits in
        // all, so each call signs in a new user.
        String phone = "137" + (10000000 + (int) (Math.random() * 89999999));
        BLAccountService account = new BLAccountService();
        account.sendFastLoginVCode(phone, "86").blockingFirst();
        // The code is looked up under the bare phone number first, then under the number with the
        // 86 prefix.
        String code = cloud.lastCode(phone) != null ? cloud.lastCode(phone) : cloud.lastCode("86" + phone);
        BLLoginResult login = account.fastLogin(phone, "86", code, false).blockingFirst();
        assertTrue(login.getMsg(), login.succeed());
        use(login);
        return login;
    }

    private static void use(BLLoginResult login) {
        // Sets the account cache to this login. The fields the tests do not need are passed as
        // null.
        BLAccountCacheHelper.userInfo().login(login.getUserid(), null, login.getNickname(), login.getIconpath(),
                null, null, login.getLoginsession(), 1, "86");
    }

    /** A new user joins the family by an invitation code of its master; the master is signed in again. */
    private static BLLoginResult joinAsSecondUser(BLFamilyInfo family) throws Exception {
        // Takes the master from signedIn, so familyOfNewUser must have run first. The invitation
        // code is fetched while the master is still signed in, before signIn switches users.
        BLLoginResult master = signedIn;
        String code = new BLFamilyDataManager().getFamilyQrCode(family.getFamilyId()).blockingFirst()
                .dataInfo(DataQrCode.class).getQrcode();
        BLLoginResult member = signIn();
        assertTrue(new BLFamilyDataManager().joinFamilyByQrCode(code).blockingFirst().isSuccess());
        // The master is signed in again, so the caller continues as the master.
        use(master);
        return member;
    }

    /** A signed-in user with a current family "Home" stored on the cloud and in the app. */
    private static BLFamilyInfo familyOfNewUser() throws Exception {
        // Overwrites signedIn on every call, so it always holds the latest master.
        signedIn = signIn();
        BLFamilyInfo family = new BLFamilyInfo();
        family.setName("Home");
        assertTrue(new BLFamilyDataManager().createFamily(family).blockingFirst().isSuccess());
        // Screens opened without family extras read the current family id cached here.
        BLFamilyCacheHelper.setCurtFamilyID(family.getFamilyId());
        return family;
    }

    /**
     * Lists the member ids as the signed-in user sees them on the cloud.
     */
    private static List<String> memberIds(String familyId) {
        List<String> ids = new ArrayList<>();
        for (DataFamilyMemberList.FamilyMember m : new BLFamilyDataManager().getFamilyMember(familyId).blockingFirst()
                .dataInfo(DataFamilyMemberList.class).getFamilymember()) {
            ids.add(m.getUserid());
        }
        return ids;
    }

    /**
     * Lists the family ids of the signed-in user on the cloud.
     */
    private static List<String> cloudFamilyIds() {
        List<String> ids = new ArrayList<>();
        for (BLFamilyInfo info : new BLFamilyDataManager().familyList().blockingFirst().getData().getFamilyList()) {
            ids.add(info.getFamilyId());
        }
        return ids;
    }

    /** The family's rooms on the cloud. */
    private static List<BLRoomInfo> cloudRooms(String familyId) {
        // Reads straight from the room service, with no app cache in between.
        return RoomService.Creater.newService().roomList(familyId).blockingFirst().dataInfo(DataFamilyRoom.class).getRoomList();
    }

    private static BLRoomInfo addRoom(String familyId, String name) {
        BLRoomInfo room = new BLRoomInfo();
        room.setName(name);
        // Takes the first room of the add response. Its family id is set because screens receive
        // the room object and read its family from it.
        BLRoomInfo added = new BLRoomDataManager().addRoom(familyId, room).blockingFirst().dataInfo(DataEditRoom.class).getAddroom().get(0);
        added.setFamilyId(familyId);
        return added;
    }

    /** Adds a plug to the room through the app's device manager. */
    private static void addPlug(String familyId, String roomId) {
        BLEndpointInfo plug = new BLEndpointInfo();
        // The id is 20 zeros plus the low 48 bits of nanoTime as 12 hex digits, 32 characters in
        // all. A nanoTime of 0x1234 gives the suffix "000000001234", and successive calls give
        // different ids.
        plug.setEndpointId("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        plug.setFriendlyName("Lamp plug");
        plug.setProductId("00000000000000000000000049750000");
        plug.setFamilyId(familyId);
        plug.setRoomId(roomId);
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(familyId, plug).blockingFirst().isSuccess());
    }

    /** Clicks the button with the text in the dialog shown last. */
    private static void confirmDialog(String text) {
        // Fails if the last dialog shows no view with that text.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass points the given intent at the screen and keeps its extras. setup() then runs
        // the activity through resume.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static Intent family(BLFamilyInfo family) {
        // Builds the intent that carries the family under INTENT_FAMILY, the key the family
        // screens read.
        return new Intent().putExtra("INTENT_FAMILY", family);
    }
}
