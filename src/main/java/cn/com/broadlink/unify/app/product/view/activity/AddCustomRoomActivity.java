/*
 * Lets the user type a name for a new room and save it through the injected room-add presenter.
 * The save button in the title bar starts disabled, and the text listener enables it only while
 * the trimmed name is non-empty. On save the presenter creates the room in the family passed in
 * the intent, or in the cached current family when none was passed. It then calls back either
 * onExitRoomName, which shows the rename prompt and disables saving, or onAddRoomResult. A
 * successful result posts a room-list event, returns the new room id to the caller with RESULT_OK
 * and closes the screen.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.presenter.RoomAddPresenter;
import cn.com.broadlink.unify.app.family.view.IRoomAddMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import org.greenrobot.eventbus.EventBus;

import dagger.android.AndroidInjection;

public class AddCustomRoomActivity extends TitleActivity implements IRoomAddMvpView {

    @BLViewInject(id = R.id.input_roomname, hintKey = R.string.common_roomset_input_room_name)
    public BLInputTextView mInputRoomname;

    @BLViewInject(id = R.id.tv_error_roomname)
    public TextView mTvErrorRoomname;

    /**
     * Created by addRightBtn in setListener rather than bound from the layout, so it is null until
     * setListener has run.
     */
    public Button mSaveBtn;

    /**
     * Target family for the new room, read from the INTENT_VALUE extra. When it is null the save
     * handler falls back to the cached current family.
     */
    public String mFamilyId;
    public RoomAddPresenter mRoomAddPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, because mRoomAddPresenter is set only by the
        // injector.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_add_custom_room);
        mFamilyId = getIntent().getStringExtra("INTENT_VALUE");
        mRoomAddPresenter.attachView(this);
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRoomAddPresenter.detachView();
    }

    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_device_discover_title_add_custom_room));
        setBackBlackVisible();
    }

    private void setListener() {
        mSaveBtn = addRightBtn(R.string.common_general_button_save, getResources().getColor(R
                .color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                final String roomName = mInputRoomname.getText();
                String novateFamilyId;
                // The assign-and-test leaves mFamilyId untouched, so when no family was passed,
                // each save reads the cache again and picks up the family current at that moment.
                if ((novateFamilyId = mFamilyId) == null) {
                    novateFamilyId = BLFamilyCacheHelper.curtFamilyID();
                }
                mRoomAddPresenter.createRoom(novateFamilyId, roomName);
            }
        });
        // Stays disabled, in the disabled color passed above, until the content listener sees a
        // non-blank name.
        mSaveBtn.setEnabled(false);

        mInputRoomname.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(final boolean focused) {
                // Any edit hides the error shown by an earlier rejected save.
                mTvErrorRoomname.setVisibility(View.GONE);
                // Trimming keeps a name of only spaces, such as "   ", from enabling the button.
                final boolean isEnable = !TextUtils.isEmpty(mInputRoomname.getText().trim());
                mSaveBtn.setTextColor(getResources().getColor(isEnable? R.color.theme_normal : R.color.text_disable));
                mSaveBtn.setEnabled(isEnable);
            }
        });
    }

    @Override
    public BLProgressDialog addRoomProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    @Override
    public void onExitRoomName() {
        mTvErrorRoomname.setText(BLMultiResourceFactory.text(R.string.common_roomset_remame_the_room));
        mTvErrorRoomname.setVisibility(View.VISIBLE);
        // Saving stays disabled after this rejection until the user edits the name, which reruns
        // the content listener.
        mSaveBtn.setEnabled(false);
        mSaveBtn.setTextColor(getResources().getColor(R.color.text_disable));
    }

    @Override
    public void onAddRoomResult(final BaseDataResult<DataEditRoom> result) {
        // A null or unsuccessful result leaves the screen open, and nothing is shown from here.
        if ((result != null) && result.isSuccess()) {
            // Posts a room-list message with a null payload so that room-list subscribers can
            // refresh.
            EventBus.getDefault().post(new MessageRoomListInfo(null));
            Intent intent = new Intent();
            // Takes the id of the first entry in the returned added-room list and hands it back to
            // the caller under INTENT_ID.
            intent.putExtra("INTENT_ID", result.dataInfo(DataEditRoom.class).getAddroom().get(0).getRoomid());
            setResult(RESULT_OK, intent);
            back();
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs each time the window regains focus, not only on first display, so the keyboard
        // reappears, for example after a dialog closes.
        if (hasFocus) {
            // 显示软键盘
            BLKeyboardUtils.showSoftInput(mInputRoomname.getEditText());
        }
    }
}
