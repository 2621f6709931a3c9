/*
 * A screen that reorders rooms by drag and drop. On every resume it reloads the room list from the
 * injected presenter into a list it shares with the adapter. A drop moves one entry within that
 * list. The title-bar Finish button sets each room's order to its current position and passes the
 * whole list to the presenter. After a successful edit it posts a room-list message on EventBus
 * and closes.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.adapter.RoomOrderEditAdapter;
import cn.com.broadlink.unify.app.family.presenter.RoomOrderEditPresenter;
import cn.com.broadlink.unify.app.family.view.IRoomOrderEditMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.mobeta.android.dslv.DragSortListView;

import dagger.android.AndroidInjection;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomOrderActivity extends TitleActivity implements IRoomOrderEditMvpView {

    public RoomOrderEditPresenter mRoomOrderEditPresenter;

    @BLViewInject(id = R.id.lv_room)
    public DragSortListView mLVRoom;

    @BLViewInject(id = R.id.tv_hint , textKey = R.string.common_roomset_order_rule_explain)
    public TextView mTVHint;

    public RoomOrderEditAdapter mRoomAdapter;
    /**
     * The adapter is built with this same list object, so it must be changed in place with
     * clear/addAll, never replaced; a new list would leave the adapter showing the old one.
     */
    public List<BLRoomInfo>     mRoomList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_room_order_edit);
        setTitle(BLMultiResourceFactory.text(R.string.common_roomset_order_of_rooms));
        mRoomOrderEditPresenter.attachView(this);
        setListener();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume throws away any drags not yet saved, for example after the
        // screen was covered and shown again.
        initData();
        mRoomAdapter.notifyDataSetChanged();
    }

    private void initData(){
        mRoomList.clear();
        mRoomList.addAll(mRoomOrderEditPresenter.roomList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view so that a late presenter callback does not reach a destroyed activity.
        mRoomOrderEditPresenter.detachView();
    }

    private void initView(){
        mRoomAdapter = new RoomOrderEditAdapter(this, mRoomList);
        mLVRoom.setAdapter(mRoomAdapter);
    }

    private void setListener(){
        mLVRoom.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping an item back where it started changes nothing and skips the refresh.
                if (from != to) {
                    BLRoomInfo roomInfo = mRoomList.get(from);
                    // Example with [A, B, C] and drop(0, 2): removing A gives [B, C], then add(2,
                    // A) gives [B, C, A]. The target index is read against the shortened list.
                    mRoomList.remove(roomInfo);
                    mRoomList.add(to, roomInfo);
                    mRoomAdapter.notifyDataSetChanged();
                    // Moves the list view's check state together with the row, so checked
                    // positions stay with the moved item.
                    mLVRoom.moveCheckState(from, to);
                }
            }
        });
        addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_finish), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                saveRoomList();
            }
        });
    }

    private void saveRoomList() {
        // Order is simply the index. For [B, C, A], B gets 0, C gets 1 and A gets 2.
        for (int i = 0; i < mRoomList.size(); i++) {
            mRoomList.get(i).setOrder(i);
        }
        mRoomOrderEditPresenter.editRoomOrder(mRoomList);
    }

    @Override
    public void onEditRoomOrderSuccess() {
        EventBus.getDefault().post(new MessageRoomListInfo(null));
        back();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }
}
