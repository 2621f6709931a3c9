/*
 * Lists the rooms of one family and leads to adding a room or opening a room's details. The
 * adapter is built once in onCreate over mRoomList. onResume reloads that same list from the room
 * cache and redraws the empty state and toolbar, so changes made on the add or details screens
 * appear on return. The family id from "INTENT_ID" goes on to RoomAddActivity, and each tapped
 * room goes to RoomInfoActivity.
 */
package cn.com.broadlink.unify.app.family.activity;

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
import cn.com.broadlink.unify.app.family.adapter.RoomListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class RoomManagementActivity extends TitleActivity {


    @BLViewInject(id = R.id.no_room_layout)
    public LinearLayout         mNoRoomLayout;
    @BLViewInject(id = R.id.fl_add_room, textKey = R.string.common_roomset_button_add_room)
    public Button          mTvAddRoom;
    @BLViewInject(id = R.id.tv_empty_room, textKey = R.string.common_roomset_no_room_in_family)
    public TextView             mTvEmptyRoom;
    @BLViewInject(id = R.id.rv_content)
    public RecyclerView                   mRcvRoomList;

    public String           mFamilyId;
    public List<BLRoomInfo> mRoomList = new ArrayList<>();

    public RoomListAdapter  mRoomAdapter;

    /**
     * Read by initData on every resume.
     */
    public BLRoomDataManager mRoomDataManager;
    /**
     * Handed to RoomListAdapter when initRcvView builds it in onCreate.
     */
    public BLEndpointDataManager mBLEndpointDataManager ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_room_managemenet);
        setTitle(BLMultiResourceFactory.text(R.string.common_roomset_room_managenment));
        setBackBlackVisible();
        mFamilyId = getIntent().getStringExtra("INTENT_ID");
        // Builds the adapter before setListener, which attaches the item listener to it.
        initRcvView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume rather than once, so returning from another room screen shows
        // the current list.
        initData();
        initRoomView();
    }

    private void initData() {
        mRoomList.clear();
        // Filled in place and then notified, so the adapter built over mRoomList in initRcvView is
        // redrawn without being replaced.
        mRoomList.addAll(mRoomDataManager.roomCacheListOrderByCreatTime(mFamilyId));
        mRoomAdapter.notifyDataSetChanged();
    }

    private void initRoomView() {
        // An empty family shows the no-room layout, whose button also leads to adding a room.
        mNoRoomLayout.setVisibility(mRoomList.isEmpty() ? View.VISIBLE : View.GONE);
        mRcvRoomList.setVisibility(mRoomList.isEmpty() ? View.GONE : View.VISIBLE);
        // Clears the toolbar buttons first; otherwise each resume would add one more add icon.
        removeRightAllViews();
        if (!mRoomList.isEmpty()) {
            addRightBtn(getResources().getDrawable(R.mipmap.icon_nav_add), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    toAddRoomActivity();
                }
            });
        }
    }

    private void initRcvView() {
        mRcvRoomList.setLayoutManager(new LinearLayoutManager(this));
        mRoomAdapter = new RoomListAdapter(mRoomList,mBLEndpointDataManager);
        mRcvRoomList.setAdapter(mRoomAdapter);
    }

    private void setListener() {
        mTvAddRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toAddRoomActivity();
            }
        });

        mRoomAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();
                // Passes the BLRoomInfo under "INTENT_ID", which RoomInfoActivity reads with
                // getParcelableExtra.
                intent.putExtra("INTENT_ID", mRoomList.get(position));
                intent.setClass(RoomManagementActivity.this, RoomInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    private void toAddRoomActivity() {
        Intent intent  =  new Intent();
        // RoomAddActivity reads this as its family id and falls back to the cached current family
        // when it is empty.
        intent.putExtra("INTENT_ID", mFamilyId);
        intent.setClass(RoomManagementActivity.this, RoomAddActivity.class);
        startActivity(intent);
    }
}
