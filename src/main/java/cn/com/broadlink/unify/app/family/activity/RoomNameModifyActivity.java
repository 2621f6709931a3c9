/*
 * A screen that renames one room. The room comes from the launching intent and its name is shown
 * in a 14-character input field. The title-bar Save button sends the edited text to the injected
 * presenter, unless the text is empty or contains emoji. The presenter reports back through
 * IRoomInfoMvpView. On success the screen posts a room-list message on EventBus and closes. A
 * rejected name shows a rename hint under the field.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.presenter.RoomInfoPresenter;
import cn.com.broadlink.unify.app.family.view.IRoomInfoMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;
import org.greenrobot.eventbus.EventBus;

public class RoomNameModifyActivity extends TitleActivity implements IRoomInfoMvpView {

    public RoomInfoPresenter mRoomInfoPresenter;

    @BLViewInject(id = R.id.itv_content, hintKey = R.string.common_roomset_input_room_name)
    public BLInputTextView mItvRoomName;

    @BLViewInject(id = R.id.tv_error_hint , textKey = R.string.common_general_cannot_cantain_special_characters)
    public TextView mTvErrorHint;

    public Button   mSaveBtn;
    public BLRoomInfo mBLRoomInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before attachView below, because mRoomInfoPresenter stays null until Dagger
        // fills it.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_room_name_modify);
        setBackBlackVisible();
        // The caller must put a BLRoomInfo under "INTENT_ID". initView reads its name right away
        // and throws if the extra is missing.
        mBLRoomInfo = getIntent().getParcelableExtra("INTENT_ID");
        setTitle(BLMultiResourceFactory.text(R.string.common_roomset_room_name));
        mRoomInfoPresenter.attachView(this);
        // setListener runs before initView so that mSaveBtn already exists if setting the initial
        // text fires the content listener, which uses the button.
        setListener();
        initView();
    }

    private void initView(){
        mItvRoomName.setText(mBLRoomInfo.getName());
    }

    private void saveRoomName(String content){

        // Empty text does nothing: no hint is shown and the presenter is not called.
        if(!TextUtils.isEmpty(content)){
            // An emoji turns the save into an inline error message, and no request is sent.
            if(BLRegexUtils.isEmoji(content)){
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
            }else{
                mRoomInfoPresenter.modifyRoomName(mBLRoomInfo , content);
            }
        }

    }

    private void setListener() {
        mSaveBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                saveRoomName(mItvRoomName.getText());
            }
        });
        // setFilters replaces any input filters already on the EditText, so this 14-character
        // limit is the only filter left.
        mItvRoomName.getEditText().setFilters(new InputFilter[] { new  InputFilter.LengthFilter(14)});
        mItvRoomName.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                // The trim check keeps Save disabled for text made only of spaces: "   " has
                // content and length 3, but its trimmed length is 0.
                boolean  isEnable = hasContent && mItvRoomName.getText().trim().length() >0 && !nameUnValid(mItvRoomName.getText());
                mSaveBtn.setEnabled(isEnable);
                mSaveBtn.setTextColor(getResources().getColor(isEnable ? R.color.theme_normal : R.color.text_disable));
                mTvErrorHint.setVisibility(nameUnValid(mItvRoomName.getText()) ? View.VISIBLE : View.GONE);
                if (nameUnValid(mItvRoomName.getText())) {
                    mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shows the soft keyboard each time the window regains focus, for example when a dialog
        // closes, not only on first display.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mItvRoomName.getEditText());
        }
    }

    @Override
    public void onModifyRoomNameSuccess() {
        // Posts the message with a null payload on the default bus before back() closes the
        // screen.
        EventBus.getDefault().post(new MessageRoomListInfo(null));
        back();
    }

    @Override
    public void onDeleteSuccess() {

    }

    /**
     * Called when the presenter rejects the new name. It reuses the same hint view as the emoji
     * error, with different text.
     */
    @Override
    public void onExitRoomName() {
        mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_roomset_remame_the_room));
        mTvErrorHint.setVisibility(View.VISIBLE);
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    private boolean nameUnValid(String content) {

        return false;
    }
}
