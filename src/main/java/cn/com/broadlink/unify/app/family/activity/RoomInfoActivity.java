/*
 * Shows one room's details, lets the user rename or delete it, and lists the devices currently in
 * it. The room arrives as a parcelable under "INTENT_ID". initData loads its endpoints through the
 * presenter, initView fills the name field and list, and setListener creates the save button and
 * the name validation. Rename and delete run through the presenter, which calls back
 * onModifyRoomNameSuccess, onDeleteSuccess or onExitRoomName; the two success callbacks close the
 * screen.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.adapter.RoomDeleteAdapter;
import cn.com.broadlink.unify.app.family.presenter.RoomInfoPresenter;
import cn.com.broadlink.unify.app.family.view.IRoomInfoMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;


import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomInfoActivity extends TitleActivity implements IRoomInfoMvpView {

    /**
     * Shared error line: it shows either the invalid-character message or the rename message from
     * onExitRoomName.
     */
    @BLViewInject(id = R.id.tv_error_roomname, textKey = R.string.common_roomset_remame_the_room)
    public TextView                  mTvErrorRoomname;
    @BLViewInject(id = R.id.tv_room_name_hint, textKey = R.string.common_roomset_room_name)
    public TextView                  mTvRoomNameHint;
    @BLViewInject(id = R.id.itv_room_name)
    public BLInputTextView           mItvRoomName;
    @BLViewInject(id = R.id.tv_room_device_hint, textKey = R.string.common_roomset_device_in_room)
    public TextView                  mTvRoomDeviceHint;
    @BLViewInject(id = R.id.btn_delete_room, textKey = R.string.common_roomset_button_delete_room)
    public Button               mBtnDeleteRoom;
    @BLViewInject(id = R.id.rv_content)
    public RecyclerView                      mRvContent;

    /**
     * Created in setListener by addRightBtn and null until then; the content listener that uses it
     * is registered only afterwards.
     */
    public Button                 mRoomSaveBtn;
    public RoomDeleteAdapter      mRoomDeleteAdapter;

    public BLRoomInfo             mBLRoomInfo;
    public List<BLEndpointInfo>          mEndpointInfoList = new ArrayList<>();

    public RoomInfoPresenter mRoomInfoPresenter ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_room_info);
        setBackBlackVisible();
        // Required, because initData dereferences it at once and a missing extra makes onCreate
        // fail. RoomManagementActivity passes the tapped BLRoomInfo here.
        mBLRoomInfo = getIntent().getParcelableExtra("INTENT_ID");
        setTitle(BLMultiResourceFactory.text(R.string.common_roomset_room_details));
        mRoomInfoPresenter.attachView(this);
        initData();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRoomInfoPresenter.detachView();
    }

    private void initData() {
        // Cleared first so the list holds exactly this room's endpoints; the adapter is built over
        // this same list object.
        mEndpointInfoList.clear();
        mEndpointInfoList.addAll(mRoomInfoPresenter.endpointInfoList(mBLRoomInfo.getRoomid()));
    }

    private void initView() {

        // With no devices, the list and its heading are both hidden.
        mRvContent.setVisibility(mEndpointInfoList.isEmpty() ? View.GONE : View.VISIBLE);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRoomDeleteAdapter = new RoomDeleteAdapter(this, mEndpointInfoList);
        mRvContent.setAdapter(mRoomDeleteAdapter);

        mItvRoomName.setText(mBLRoomInfo.getName());
        mItvRoomName.setHint(BLMultiResourceFactory.text(R.string.common_roomset_input_room_name));
        mTvRoomDeviceHint.setVisibility(mEndpointInfoList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setListener() {
        mBtnDeleteRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                deleteRoomAlert();
            }
        });

        // Stored so the content listener can enable or grey out the save action as the name
        // changes.
        mRoomSaveBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                saveRoomName(mItvRoomName.getText());
            }
        });

        // Caps edits at 14 characters; it is set after initView filled in the current name, so
        // that initial text is not cut by it.
        mItvRoomName.getEditText().setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(14)
        });
        mItvRoomName.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                // Reads the edit text itself rather than relying on the hasContent flag, so that
                // whitespace-only and emoji names can be checked.
                boolean unValid = nameUnValid(mItvRoomName.getEditText().getText().toString());
                boolean enable = hasContent && !unValid;
                mRoomSaveBtn.setEnabled(enable);
                mRoomSaveBtn.setTextColor(getResources().getColor(enable ? R.color.theme_normal : R.color.text_disable));
                // Hides the error line whenever the name is valid, which also clears a rename
                // message left by onExitRoomName.
                mTvErrorRoomname.setVisibility(unValid ? View.VISIBLE : View.GONE);
                if (unValid) {
                    mTvErrorRoomname.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
                }
            }
        });
    }

    private boolean nameUnValid(String name) {
        // Invalid when BLRegexUtils finds emoji, or when the name is non-empty yet only
        // whitespace. Example: three spaces have length 3 and trimmed length 0, so they are
        // invalid. An empty string is not flagged here; hasContent blocks it instead.
        return BLRegexUtils.isEmoji(name) || (name.length() > 0 && name.trim().length() == 0);
    }

    private void saveRoomName(String roomName) {
        // Empty input does nothing, and an emoji name shows the error instead of reaching the
        // presenter.
        if (!TextUtils.isEmpty(roomName)) {
            if (BLRegexUtils.isEmoji(roomName)) {
                mTvErrorRoomname.setVisibility(View.VISIBLE);
                mTvErrorRoomname.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
            } else {
                mRoomInfoPresenter.modifyRoomName(mBLRoomInfo, roomName);
            }
        }
    }

    private void deleteRoomAlert() {
        // The presenter deletes the room only when it has no devices; otherwise the user just gets
        // a notice to remove the devices first.
        if (mEndpointInfoList.isEmpty()) {
            mRoomInfoPresenter.deleteRoom(mBLRoomInfo.getFamilyId(), mBLRoomInfo.getRoomid());
        } else {
            BLAlertDialog alertDialog = BLAlertDialog.Builder(RoomInfoActivity.this)
                    .setMessage(BLMultiResourceFactory.text(R.string.common_roomset_delete_room_after_remove_device));
            alertDialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know)).show();
        }
    }

    @Override
    public void onModifyRoomNameSuccess() {
        // Posts a MessageRoomListInfo with a null payload on the default EventBus before closing,
        // so its subscribers hear of the rename.
        EventBus.getDefault().post(new MessageRoomListInfo(null));
        back();
    }

    @Override
    public void onDeleteSuccess() {
        back();
    }

    @Override
    public void onExitRoomName() {
        // Called by the presenter; reuses the error line to show the rename message.
        mTvErrorRoomname.setText(BLMultiResourceFactory.text(R.string.common_roomset_remame_the_room));
        mTvErrorRoomname.setVisibility(View.VISIBLE);
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Returns a new dialog without text on each call.
        return BLProgressDialog.createDialog(this);
    }
}
