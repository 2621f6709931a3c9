/*
 * Screen for naming and saving a new custom room. While the user types, the text is checked so
 * that Save is enabled only for non-blank, emoji-free input. Tapping Save passes a family id and
 * the name to RoomAddPresenter. The family id comes from the launching intent, or from the cached
 * current family if the intent has none. The presenter answers through onAddRoomResult or
 * onExitRoomName. On success the activity broadcasts a room-list event, returns the new room id
 * with RESULT_OK and leaves. onExitRoomName shows a rename message and disables Save until the
 * text changes again.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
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

import dagger.android.AndroidInjection;
import org.greenrobot.eventbus.EventBus;

public class AddCustomRoomActivity extends TitleActivity implements IRoomAddMvpView {

    @BLViewInject(id = R.id.input_roomname, hintKey = R.string.common_roomset_input_room_name)
    public BLInputTextView    mInputRoomname;

    @BLViewInject(id = R.id.tv_error_roomname)
    public TextView           mTvErrorRoomname;

    /**
     * Set by AddCustomRoomActivity_MembersInjector during AndroidInjection.inject, so it is null
     * until that call in onCreate.
     */
    public RoomAddPresenter mRoomAddPresenter;

    public Button             mSaveBtn;

    /**
     * Null when the activity is started without an INTENT_VALUE extra; Save then falls back to the
     * cached current family id.
     */
    public String             mFamilyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView below, because mRoomAddPresenter is null until the
        // injector fills it.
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
        // Pairs with attachView in onCreate, so the presenter holds this view only while the
        // activity exists.
        mRoomAddPresenter.detachView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Opens the soft keyboard on the room-name field each time the window gains focus, so the
        // user can type at once.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mInputRoomname.getEditText());
        }
    }

    @Override
    public BLProgressDialog addRoomProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    @Override
    public void onAddRoomResult(BaseDataResult<DataEditRoom> result) {
        // On a null or failed result nothing happens and the user stays on the page; on success,
        // only the first entry of the added-room list is read for the id returned under INTENT_ID.
        if (result != null && result.isSuccess()) {
            // The event is posted with a null payload so that other screens listening for
            // room-list changes reload.
            EventBus.getDefault().post(new MessageRoomListInfo(null));
            Intent intent = new Intent();
            intent.putExtra("INTENT_ID", result.dataInfo(DataEditRoom.class).getAddroom().get(0)
                    .getRoomid());
            setResult(RESULT_OK, intent);
            back();
        }
    }

    @Override
    public void onExitRoomName() {
        // The error stays visible and Save stays disabled until the next text change, because the
        // content listener hides the error and recomputes the button state.
        mTvErrorRoomname.setText(BLMultiResourceFactory.text(R.string.common_roomset_remame_the_room));
        mTvErrorRoomname.setVisibility(View.VISIBLE);
        mSaveBtn.setEnabled(false);
        mSaveBtn.setTextColor(getResources().getColor(R.color.text_disable));
    }

    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_device_discover_title_add_custom_room));
        setBackBlackVisible();
    }

    private void setListener() {
        // Save starts disabled and greyed; only the content-changed listener below turns it on.
        mSaveBtn = addRightBtn(R.string.common_general_button_save, getResources().getColor(R.color.text_disable),
                new OnSingleClickListener() {

                    @Override
                    public void doOnClick(View v) {
                        // The text is sent as typed; trimming is applied only in the enable check,
                        // not to the saved name.
                        String ReplaceName = mInputRoomname.getText();
                        String fid = mFamilyId == null ? BLFamilyCacheHelper.curtFamilyID() : mFamilyId;
                        mRoomAddPresenter.createRoom(fid, ReplaceName);
                    }
                });
        mSaveBtn.setEnabled(false);
        mInputRoomname.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                mTvErrorRoomname.setVisibility(View.GONE);
                // Example: "   " trims to empty, so Save is disabled; "Kitchen" enables it in the
                // theme colour; a name containing an emoji keeps it disabled and shows the
                // special-characters message.
                boolean isSaveEnable = !TextUtils.isEmpty(mInputRoomname.getText().trim());
                boolean hasEmoji = BLRegexUtils.isEmoji(mInputRoomname.getText());
                isSaveEnable = isSaveEnable && !hasEmoji;
                mSaveBtn.setTextColor(getResources().getColor(isSaveEnable ? R.color.theme_normal : R.color.text_disable));
                mSaveBtn.setEnabled(isSaveEnable);
                if (hasEmoji) {
                    mTvErrorRoomname.setVisibility(View.VISIBLE);
                    mTvErrorRoomname.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
                }
            }
        });
    }
}
