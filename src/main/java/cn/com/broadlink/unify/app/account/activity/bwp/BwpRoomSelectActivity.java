/*
 * Lets the user pick one or more rooms of a family during device configuration and returns the
 * chosen rooms. Rooms come from the room cache ordered by creation time and are filtered to those
 * that have at least one endpoint in the endpoint cache. The selection list arrives through
 * "INTENT_ARRAY" and is shared with the adapter. Each row tap or select-all press changes that
 * list in place, then the adapter redraws. Save returns the list and is enabled only while it is
 * non-empty. The title-bar button switches between select all and cancel select all by comparing
 * counts.
 */
package cn.com.broadlink.unify.app.account.activity.bwp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.adapter.BwpSelectRoomListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * @title BwpRoomSelectActivity
 * @describe 配网选择房间界面
 */
public class BwpRoomSelectActivity extends TitleActivity {

    @Inject
    public BLRoomDataManager     mRoomDataManager;
    @Inject
    public BLEndpointDataManager mBLEndpointDataManager;

    @BLViewInject(id = R.id.rv_content)
    public RecyclerView   mRcvRoomList;
    @BLViewInject(id = R.id.layout_list)
    public LinearLayout   mLayoutList;
    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_no_device_room_in_family)
    public TextView       mTvEmpty;
    @BLViewInject(id = R.id.tv_empty_room, textKey = R.string.common_roomset_no_room_in_family)
    public TextView       mTvEmptyRoom;
    @BLViewInject(id = R.id.tv_select_room, textKey = R.string.bwp_choose_room_tip)
    public TextView       mTvSelectRoom;
    @BLViewInject(id = R.id.btn_save, textKey = R.string.common_general_button_save)
    public Button         mBtnSave;
    public Button         mBtnSelect;

    /**
     * Family whose rooms are listed, read from the "INTENT_ID" extra.
     */
    public String                    mFamilyId;
    /**
     * The adapter holds this same instance, so initData refills it with clear and addAll instead
     * of assigning a new list.
     */
    public List<BLRoomInfo>          mRoomList             = new ArrayList<>();
    /**
     * The empty default is replaced in onCreate by the caller's list, which then becomes the
     * adapter's selection source.
     */
    public ArrayList<BLRoomInfo>     mSelectRoomList       = new ArrayList<>();
    public BwpSelectRoomListAdapter  mRoomAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mRoomDataManager and mBLEndpointDataManager, which initData reads, so it must run
        // before initData.
        AndroidInjection.inject(this);

        setContentView(R.layout.activity_bwp_select_room);

        setTitle(BLMultiResourceFactory.text(R.string.common_device_configure_choose_room));
        setBackBlackVisible();

        mFamilyId = getIntent().getStringExtra("INTENT_ID");
        mSelectRoomList = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");

        // initRcvView creates the adapter used by setListener and initData, and setListener
        // creates mBtnSelect, which initData and refreshSelectBtnView touch.
        initRcvView();

        setListener();

        initData();

        refreshSelectBtnView();
    }

    private void initData() {
        List<BLRoomInfo> allRoomInfoList = mRoomDataManager.roomCacheListOrderByCreatTime(mFamilyId);
        List<BLRoomInfo> roomListTemp = new ArrayList<>();
        for (BLRoomInfo roomInfo: allRoomInfoList) {
            // Keeps only rooms with at least one endpoint. For example, with three cached rooms
            // where one has no devices, two are listed.
            if (!mBLEndpointDataManager.endpointCacheListByRoom(roomInfo.getRoomid()).isEmpty()) {
                roomListTemp.add(roomInfo);
            }
        }
        mRoomList.clear();
        mRoomList.addAll(roomListTemp);
        mRoomAdapter.notifyDataSetChanged();
        // With no qualifying room, select all and the list are hidden and the empty-room text is
        // shown instead.
        mBtnSelect.setVisibility(mRoomList.isEmpty() ? View.GONE : View.VISIBLE);
        mLayoutList.setVisibility(mRoomList.isEmpty() ? View.GONE : View.VISIBLE);
        mTvEmpty.setVisibility(mRoomList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void initRcvView() {
        mRcvRoomList.setLayoutManager(new LinearLayoutManager(this));
        mRoomAdapter = new BwpSelectRoomListAdapter(mRoomList, mSelectRoomList);
        mRcvRoomList.setAdapter(mRoomAdapter);
    }

    private void setListener() {

        mBtnSelect = addRightBtn(BLMultiResourceFactory.text(R.string.common_ir_select_all), getResources().getColor(R.color.theme_normal),
                new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        // Decides by count only. For example, with 4 rooms and 2 selected, it
                        // selects all 4; pressing again with 4 of 4 clears the selection.
                        if (mRoomList.size() != mSelectRoomList.size()) {
                            mSelectRoomList.clear();
                            mSelectRoomList.addAll(mRoomList);
                        } else {
                            mSelectRoomList.clear();
                        }
                        mRoomAdapter.notifyDataSetChanged();
                        mBtnSave.setEnabled(!mSelectRoomList.isEmpty());
                        refreshSelectBtnView();
                    }
                });

        mBtnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                // Returns the shared selection list, which still holds any caller-supplied rooms
                // the user did not deselect.
                intent.putExtra("INTENT_ARRAY", mSelectRoomList);
                setResult(RESULT_OK, intent);
                back();
            }
        });

        mRoomAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Matches by room id rather than object identity, so entries that came from the
                // intent are found and removed even though they are different instances from the
                // adapter's items.
                BLRoomInfo roomInfo = isSelect(mRoomAdapter.getItem(position).getRoomid());
                if (roomInfo == null) {
                    mSelectRoomList.add(mRoomAdapter.getItem(position));
                } else {
                    mSelectRoomList.remove(roomInfo);
                }
                mBtnSave.setEnabled(!mSelectRoomList.isEmpty());
                mRoomAdapter.notifyDataSetChanged();
                refreshSelectBtnView();
            }
        });
    }

    private void refreshSelectBtnView() {
        // The label is chosen from counts alone: equal sizes show cancel select all, otherwise
        // select all.
        mBtnSelect.setText(BLMultiResourceFactory.text(mSelectRoomList.size() == mRoomList.size() ? R.string.common_cancel_select_all
                : R.string.common_ir_select_all));
        mBtnSave.setEnabled(!mSelectRoomList.isEmpty());
    }

    /**
     * Linear scan over the selection that returns the entry with the same room id, or null. roomID
     * must be non-null because equals is called on it.
     */
    private BLRoomInfo isSelect(String roomID) {
        for (BLRoomInfo roomInfo : mSelectRoomList) {
            if (roomID.equals(roomInfo.getRoomid())) {
                return roomInfo;
            }
        }
        return null;
    }

}
