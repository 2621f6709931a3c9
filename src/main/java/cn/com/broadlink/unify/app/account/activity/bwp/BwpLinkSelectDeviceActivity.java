/*
 * Builds the list of devices to link from one family and a set of its rooms, then passes that list
 * on to the account step. onCreate resolves the family, selects the rooms that hold devices and
 * fills the list. Each family or room pick that comes back through onActivityResult rewrites
 * mFamilyInfo or mSelectRoomList and calls refreshView again, which rebuilds mDeviceList from the
 * room caches. The adapter, the empty text and the next button all follow the contents of
 * mDeviceList.
 */
package cn.com.broadlink.unify.app.account.activity.bwp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.adapter.BWPDeviceListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPPlatform;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * BW-P 关联选择设备UI
 *
 * Shows the devices of the chosen rooms of a family (at first the current family and all its rooms
 * that hold devices). The family is changed through BwpFamilySelectActivity and the rooms through
 * BwpRoomSelectActivity; "next" opens BwpLinkAccountActivity with the family under "INTENT_FAMILY"
 * and the listed devices under "INTENT_ARRAY". A "INTENT_PLATFORM" extra of the launching intent is
 * passed on as it is.
 */
public class BwpLinkSelectDeviceActivity extends TitleActivity {

    /**
     * Request codes for the two pickers; onActivityResult tells their results apart by them, so
     * the two values must differ.
     */
    private static final int REQUEST_FAMILY = 1;
    private static final int REQUEST_ROOM   = 2;

    @Inject
    public BLFamilyDataManager   mFamilyDataManager;
    @Inject
    public BLEndpointDataManager mEndpointDataManager;
    @Inject
    public BLRoomDataManager     mRoomDataManager;

    @BLViewInject(id = R.id.tv_select_family)
    public TextView     mTvFamily;
    @BLViewInject(id = R.id.tv_select_room, textKey = R.string.common_device_configure_choose_room)
    public TextView     mTvRoom;
    @BLViewInject(id = R.id.rv_content)
    public RecyclerView mRcvDeviceList;
    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_no_device_room_in_family)
    public TextView     mTvEmpty;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next)
    public Button       mBtnNext;

    /**
     * Null when neither the intent nor the family cache gives a family; the room click listener,
     * selectAllRooms and refreshView each check it before use.
     */
    public BLFamilyInfo              mFamilyInfo;
    public ArrayList<BLRoomInfo>     mSelectRoomList = new ArrayList<>();
    /**
     * The adapter keeps this very list, so it is only cleared and refilled in place, never
     * reassigned; a new ArrayList here would leave the adapter showing stale rows.
     */
    public ArrayList<BLEndpointInfo> mDeviceList     = new ArrayList<>();
    public BWPDeviceListAdapter      mDeviceListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three @Inject managers; it must come before the family lookup and the adapter
        // below, which both use them.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_bwp_link_select_device);
        setTitle(R.string.common_bwp_flip_title);
        setBackBlackVisible();

        // A family passed in wins; otherwise the current cached family is read, which can still
        // leave null.
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        if (mFamilyInfo == null) {
            mFamilyInfo = mFamilyDataManager.getFamilyDBHelper().getFamily(BLFamilyCacheHelper.curtFamilyID());
        }

        mRcvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mDeviceListAdapter = new BWPDeviceListAdapter(mDeviceList, mRoomDataManager);
        mRcvDeviceList.setAdapter(mDeviceListAdapter);

        // selectAllRooms has to run before refreshView, which reads mSelectRoomList to build the
        // devices.
        setListener();
        selectAllRooms();
        refreshView();
    }

    private void setListener() {
        mTvFamily.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(BwpLinkSelectDeviceActivity.this, BwpFamilySelectActivity.class);
                intent.putExtra("INTENT_FAMILY", mFamilyInfo);
                startActivityForResult(intent, REQUEST_FAMILY);
            }
        });

        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mFamilyInfo == null) {
                    return;
                }
                Intent intent = new Intent(BwpLinkSelectDeviceActivity.this, BwpRoomSelectActivity.class);
                // Rooms are looked up by family id, and the current room selection goes along with
                // it.
                intent.putExtra("INTENT_ID", mFamilyInfo.getFamilyId());
                intent.putParcelableArrayListExtra("INTENT_ARRAY", mSelectRoomList);
                startActivityForResult(intent, REQUEST_ROOM);
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(BwpLinkSelectDeviceActivity.this, BwpLinkAccountActivity.class);
                // The cast picks the Parcelable overload of putExtra; the platform is null here if
                // the launching intent had none.
                intent.putExtra("INTENT_PLATFORM", (BWPPlatform) getIntent().getParcelableExtra("INTENT_PLATFORM"));
                intent.putExtra("INTENT_FAMILY", mFamilyInfo);
                // The button is only enabled with a family and a non-empty list, so both extras
                // are set whenever this runs.
                intent.putParcelableArrayListExtra("INTENT_ARRAY", mDeviceList);
                startActivity(intent);
            }
        });
    }

    /**
     * Selects every room of the family that holds at least one device.
     */
    private void selectAllRooms() {
        mSelectRoomList.clear();
        if (mFamilyInfo == null) {
            return;
        }
        // Example: rooms A, B and C, in creation order, holding 2, 0 and 1 cached devices select A
        // and C; B is left out so that an empty room never shows.
        for (BLRoomInfo roomInfo : mRoomDataManager.roomCacheListOrderByCreatTime(mFamilyInfo.getFamilyId())) {
            if (!mEndpointDataManager.endpointCacheListByRoom(roomInfo.getRoomid()).isEmpty()) {
                mSelectRoomList.add(roomInfo);
            }
        }
    }

    /**
     * Lists the devices of the selected rooms, in room order; "next" needs at least one.
     */
    private void refreshView() {
        mDeviceList.clear();
        // Continuing that example, A's two devices come first and C's one last, giving three rows;
        // a room listed twice in the selection adds its devices twice.
        for (BLRoomInfo roomInfo : mSelectRoomList) {
            List<BLEndpointInfo> roomDevices = mEndpointDataManager.endpointCacheListByRoom(roomInfo.getRoomid());
            mDeviceList.addAll(roomDevices);
        }
        mDeviceListAdapter.notifyDataSetChanged();

        mTvFamily.setText(mFamilyInfo == null ? BLMultiResourceFactory.text(R.string.common_general_choose_family_title)
                : mFamilyInfo.getName());
        mRcvDeviceList.setVisibility(mDeviceList.isEmpty() ? View.GONE : View.VISIBLE);
        mTvEmpty.setVisibility(mDeviceList.isEmpty() ? View.VISIBLE : View.GONE);
        // Next needs a family and at least one device, so BwpLinkAccountActivity is never opened
        // with nothing to link.
        mBtnNext.setEnabled(mFamilyInfo != null && !mDeviceList.isEmpty());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the family, the rooms and the list as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_FAMILY) {
            BLFamilyInfo familyInfo = data.getParcelableExtra("INTENT_FAMILY");
            // A new family starts again with all of its rooms.
            if (familyInfo != null) {
                mFamilyInfo = familyInfo;
                selectAllRooms();
                refreshView();
            }
        } else if (requestCode == REQUEST_ROOM) {
            ArrayList<BLRoomInfo> roomList = data.getParcelableArrayListExtra("INTENT_ARRAY");
            if (roomList != null) {
                // The picked rooms replace the selection as returned, without the device filter of
                // selectAllRooms, so rooms with no devices can leave the list empty and next
                // disabled.
                mSelectRoomList = roomList;
                refreshView();
            }
        }
    }
}
