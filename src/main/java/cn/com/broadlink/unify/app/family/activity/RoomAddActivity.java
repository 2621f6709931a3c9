/*
 * Offers a list of preset room names for a family, so the user can pick one and save it as a new
 * room or jump to a custom-name screen. onCreate reads the family id and attaches the presenter.
 * Then initData builds mRoomNames, initView binds it to the adapter and setListener wires item and
 * save clicks; the adapter must exist before setListener puts listeners on it. Saving goes through
 * the presenter, which answers through onAddRoomResult. A successful save and an OK result from
 * the custom screen both close this screen with back().
 */
package cn.com.broadlink.unify.app.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.adapter.RoomDefaultListAdapter;
import cn.com.broadlink.unify.app.family.presenter.RoomAddPresenter;
import cn.com.broadlink.unify.app.family.view.IRoomAddMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoomAddActivity extends TitleActivity implements IRoomAddMvpView {

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_rooms_create_new)
    public TextView     mTvTitle;
    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_rooms_create_new_tips)
    public TextView     mTvTip;
    @BLViewInject(id = R.id.lv_room)
    public RecyclerView mRoomListView;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_save)
    public Button       mBtnNext;

    /**
     * Request code passed to startActivityForResult for the custom-room screen and matched again
     * in onActivityResult.
     */
    public static int REQUSET_CUSTOM = 1;

    public RoomDefaultListAdapter mRoomDefaultListAdapter;
    public String                 mFamilyId;
    public List<String>           mRoomNames = new ArrayList<>();
    public RoomAddPresenter       mRoomAddPresenter;
    public BLRoomDataManager      mRoomDataManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_room_add);
        setBackBlackVisible();
        // Family id sent by the caller under "INTENT_ID"; it may be null or empty, in which case
        // initData falls back to the cached current family.
        mFamilyId = getIntent().getStringExtra("INTENT_ID");
        // Attached before initData because initData already calls exitRoomName on the presenter;
        // AndroidInjection.inject above sets the presenter.
        mRoomAddPresenter.attachView(this);
        initData();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRoomAddPresenter.detachView();
    }

    private void initData() {
        // Seventeen localized preset names in display order, resolved at creation, so they follow
        // the language active at that moment.
        List<String> list = Arrays.asList(BLMultiResourceFactory.text(R.string.common_rooms_name_living_room), BLMultiResourceFactory.text(R.string.common_rooms_name_bedroom), BLMultiResourceFactory.text(R.string.common_rooms_name_master_bedroom),
                BLMultiResourceFactory.text(R.string.common_rooms_name_family_room), BLMultiResourceFactory.text(R.string.common_rooms_name_bathroom), BLMultiResourceFactory.text(R.string.common_rooms_name_kitchen),
                BLMultiResourceFactory.text(R.string.common_rooms_name_dining_room), BLMultiResourceFactory.text(R.string.common_rooms_name_entryway), BLMultiResourceFactory.text(R.string.common_rooms_name_hall),
                BLMultiResourceFactory.text(R.string.common_rooms_name_loft), BLMultiResourceFactory.text(R.string.common_rooms_name_cellar), BLMultiResourceFactory.text(R.string.common_rooms_name_den),
                BLMultiResourceFactory.text(R.string.common_rooms_name_garage), BLMultiResourceFactory.text(R.string.common_rooms_name_front_garden), BLMultiResourceFactory.text(R.string.common_rooms_name_back_garden),
                BLMultiResourceFactory.text(R.string.common_rooms_name_shed), BLMultiResourceFactory.text(R.string.common_rooms_name_office));

        if (TextUtils.isEmpty(mFamilyId)) {
            mFamilyId = BLFamilyCacheHelper.curtFamilyID();
        }

        // Keeps, in their original order, only the presets for which exitRoomName returns false
        // for this family.
        for (String type : list) {
            if (!mRoomAddPresenter.exitRoomName(mFamilyId, type)) {
                mRoomNames.add(type);
            }
        }

        // When every preset is filtered out there is nothing to pick, so the user goes straight to
        // the custom-room screen and this one finishes; onCreate still runs initView and
        // setListener on the empty list afterwards.
        if (mRoomNames.size() == 0) {
            Intent intent = new Intent();
            intent.setClass(this, AddCustomRoomActivity.class);
            intent.putExtra("INTENT_VALUE", mFamilyId);
            startActivity(intent);
            finish();
        } else {
            // The custom entry is always the last element, and the click listener relies on that
            // position to tell it apart from a preset.
            mRoomNames.add(BLMultiResourceFactory.text(R.string.common_device_discover_add_custom_room));
        }
    }

    private void initView() {
        mRoomDefaultListAdapter = new RoomDefaultListAdapter(this, mRoomNames);
        mRoomListView.setLayoutManager(new LinearLayoutManager(this));
        mRoomListView.setAdapter(mRoomDefaultListAdapter);
    }

    private void setListener() {

        mRoomDefaultListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {

                // A negative position is treated as no valid item and ignored.
                if (position == -1) {
                    return;
                }

                // Example: with 3 presets filtered out, the list holds 14 presets plus the custom
                // entry. Positions 0 to 13 select a preset and enable save, while position 14
                // opens the custom-room screen.
                if (position != mRoomNames.size() - 1) {
                    mRoomDefaultListAdapter.setSelectPosition(position);
                    mBtnNext.setEnabled(true);
                } else {
                    toCustomRoomActivity();
                }

            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Uses the position stored by setSelectPosition in the item listener above, so the
                // name saved is the preset the user last tapped.
                String roomName = mRoomNames.get(mRoomDefaultListAdapter.getSelectPosition());
                saveRoom(roomName);
            }
        });
    }

    private void saveRoom(String roomName) {
        mRoomAddPresenter.createRoom(mFamilyId, roomName);
    }

    private void toCustomRoomActivity() {
        Intent intent = new Intent();
        intent.setClass(RoomAddActivity.this, AddCustomRoomActivity.class);
        intent.putExtra("INTENT_VALUE", mFamilyId);
        startActivityForResult(intent, REQUSET_CUSTOM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the custom screen closes this one; any other result leaves the
        // preset list open.
        if (requestCode == REQUSET_CUSTOM && resultCode == Activity.RESULT_OK) {
            back();
        }

    }

    @Override
    public void onAddRoomResult(BaseDataResult<DataEditRoom> result) {
        // A null or failed result keeps the screen open so the user can try again.
        if (result != null && result.isSuccess()) {
            back();
        }

    }

    @Override
    public void onExitRoomName() {

    }

    @Override
    public BLProgressDialog addRoomProgressDialog() {
        // Builds a new dialog with the localized saving text on each call.
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }
}
