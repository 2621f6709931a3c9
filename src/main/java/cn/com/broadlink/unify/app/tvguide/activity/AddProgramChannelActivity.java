/*
 * Lets the user fill in a TV channel's picked name, custom name and code, either for a new entry
 * or for one passed in to edit, and returns the updated channel list to the caller. onCreate reads
 * the edited channel and the full list from the intent and records a digest of the starting
 * channel. Back and confirm copy the view fields into mCurInfo and compare digests to tell whether
 * anything changed. Picking a channel goes through SelectChannelActivity and onActivityResult. On
 * confirm, a duplicate code is rejected, a new channel is appended and handed to the presenter,
 * and an edited one replaces its original slot and returns at once.
 */
package cn.com.broadlink.unify.app.tvguide.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.SimpleTextWatcher;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.tvguide.mvpview.IAddProgramChannelView;
import cn.com.broadlink.unify.app.tvguide.presenter.AddProgramChannelPresenter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Description 填写频道详情
 */
public class AddProgramChannelActivity extends TitleActivity implements IAddProgramChannelView {

    public static final String INTENT_KEY_RESULT_CHANNELS = "INTENT_KEY_RESULT_CHANNELS";
    public static final String INTENT_KEY_CHANNELS        = "INTENT_KEY_CHANNELS";
    public static final String INTENT_KEY_EDIT            = "INTENT_KEY_EDIT";
    /**
     * Request code for the channel picker, checked in onActivityResult.
     */
    public static final int  REQUEST_CODE_CHANNEL    = 0x100;
    @BLViewInject(id = R.id.tv_unselect_tip, hintKey = R.string.list_add_channel_tip1)
    public TextView   mTvName;
    @BLViewInject(id = R.id.et_code, hintKey = R.string.list_add_channel_tip3)
    public EditText   mEtCode;
    @BLViewInject(id = R.id.et_name, hintKey = R.string.list_add_channel_tip2)
    public EditText   mEtName;
    @BLViewInject(id = R.id.iv_pic)
    public ImageView  mIvIcon;
    /**
     * Clone of the channel being edited, keeping its original values so it can still be found in
     * mChannelList after mCurInfo is changed.
     */
    public TVChannelInfo                     mCloneEditChannel;
    public AddProgramChannelPresenter        mPresenter;
    public BLProgressDialog mLoadingDialog;
    public TVChannelInfo                     mCurInfo;
    public boolean                           mEditFlag;
    @BLViewInject(id = R.id.tv_tip_1, textKey = R.string.list_add_channel_title1)
    public TextView  mTvTip1;
    @BLViewInject(id = R.id.tv_tip_2, textKey = R.string.list_add_channel_title2)
    public TextView  mTvTip2;
    @BLViewInject(id = R.id.tv_tip_3, textKey = R.string.list_add_channel_title3)
    public TextView  mTvTip3;
    @BLViewInject(id = R.id.tv_select, textKey = R.string.list_add_channel_button1)
    public TextView  mTvSelect;
    public Button    mConfirmBtn;
    public boolean   mInputCodeError;
    public boolean   mInputNameError;
    /**
     * Digest of mCurInfo at start, used by checkHashChange to detect edits.
     */
    public String    mInitHash;

    /**
     * Full channel list from the caller; uploadChannel changes it and onUploadSuccess returns it.
     */
    public final List<TVChannelInfo> mChannelList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_program_channel);

        setTitle(R.string.common_ir_channel_detail);
        setBackBlackVisible();

        mPresenter = new AddProgramChannelPresenter();
        mPresenter.attachView(this);
        addListener();
        // A channel under this key means edit mode; mCurInfo is that same object, so later field
        // writes go straight into it.
        TVChannelInfo info = getIntent().getParcelableExtra(INTENT_KEY_EDIT);
        if (info != null) {
            mEditFlag = true;
            mCurInfo = info;
            try {
                // If cloning fails, mCloneEditChannel stays null.
                mCloneEditChannel = info.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            mCurInfo = new TVChannelInfo();
        }
        // Taken before any view value is written back, so it reflects the untouched channel.
        mInitHash = BLEncryptUtils.md5HexStr(mCurInfo);
        ArrayList<TVChannelInfo> list = getIntent().getParcelableArrayListExtra(INTENT_KEY_CHANNELS);
        if (list != null) {
            mChannelList.addAll(list);
        }
        // Passing the raw extra means initView does nothing in add mode, leaving the views empty.
        initView(info);
    }

    @Override
    public void onLoading(boolean loading) {
        // The dialog is created once, on first use, and reused after that.
        if (mLoadingDialog == null) {
            mLoadingDialog = BLProgressDialog.createDialog(AddProgramChannelActivity.this);
        }
        if (loading) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    private void addListener() {
        ColorStateList menuColor = getResources().getColorStateList(R.color.selector_btn_theme_blue);
        mConfirmBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_ir_confirm), menuColor, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // While the name is flagged invalid, confirm only re-runs the check, which shows
                // the toast again, instead of saving.
                if (mInputNameError) {
                    checkInputName(mEtName.getText().toString());
                } else {
                    setCurrentInfo();
                    // With nothing changed, confirm just closes with RESULT_CANCELED and no
                    // upload.
                    if (checkHashChange()) {
                        if (isRepeat()) {
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.add_channel_repeat_toast2));
                        } else {
                            uploadChannel();
                        }
                    } else {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
            }
        });
        // Starts disabled; enableConfirmButton turns it on once a channel is picked and a code is
        // entered.
        mConfirmBtn.setEnabled(false);

        mTvSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(v.getContext(), SelectChannelActivity.class);
                if (mEditFlag) {
                    // The current channel name is sent to the picker only in edit mode.
                    intent.putExtra("INTENT_KEY_CHANNEL_NAME", mCurInfo.getChannel());
                }
                intent.putParcelableArrayListExtra(INTENT_KEY_CHANNELS, (ArrayList<? extends Parcelable>) mChannelList);
                startActivityForResult(intent, REQUEST_CODE_CHANNEL);
            }
        });

        // Each change to the name is validated at once, so the error flag follows the typing.
        mEtName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkInputName(s.toString());
            }
        });

        mEtCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                enableConfirmButton();
            }
        });
    }

    private void checkInputName(String name) {
        // A non-empty but whitespace-only name, such as two spaces, is an error; an empty name
        // passes.
        if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(name.trim())) {
            mInputNameError = true;
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.program_add_channel_toast1));
        } else if (!TextUtils.isEmpty(name) && BLRegexUtils.isEmoji(name)) {
            mInputNameError = true;
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
        } else {
            mInputNameError = false;
        }
    }

    private void enableConfirmButton() {
        // Needs a picked channel name and a code; the custom name is optional.
        boolean enable = !TextUtils.isEmpty(mTvName.getText())
                && !TextUtils.isEmpty(mEtCode.getText())
                && !mInputCodeError;
        mConfirmBtn.setEnabled(enable);
    }

    private void initView(TVChannelInfo bean) {
        if (bean != null) {
            // Rebinds mCurInfo to the shown channel, so after a pick the later writes go into the
            // picked object and its digest differs from mInitHash.
            mCurInfo = bean;
            mTvName.setTextColor(getResources().getColor(R.color.text_emphasis));
            mTvName.setText(bean.getChannel());
            mEtName.setText(bean.getCustomChannel());
            // Setting these texts also fires the text watchers, so the name gets validated here
            // too.
            mEtCode.setText(bean.getSerial());

            enableConfirmButton();

            if (!TextUtils.isEmpty(bean.getIcon())) {
                try {
                    // The icon address is URL-encoded and passed as a query parameter to a
                    // relative proxy path; if encoding throws, the default icon is shown.
                    String url = URLEncoder.encode(bean.getIcon(), "utf-8");
                    BLImageLoader.load(mIvIcon.getContext(), "/appfront/blappproxy/v1/download?url=" + url)
                            .placeholder(R.mipmap.icon_programguides_default)
                            .into(mIvIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                    mIvIcon.setImageResource(R.mipmap.icon_programguides_default);
                }
            } else {
                mIvIcon.setImageResource(R.mipmap.icon_programguides_default);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the channel picker that carries data is handled.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHANNEL && data != null) {
            TVChannelInfo info = data.getParcelableExtra(INTENT_KEY_EDIT);
            if (info != null) {
                info.setEnable(true);
                // The typed custom name and code are copied into the picked channel so initView
                // does not wipe what the user entered.
                info.setCustomChannel(mEtName.getText().toString());
                info.setSerial(mEtCode.getText().toString());
                initView(info);
            }
        }
    }

    /**
     * Reports whether another entry already uses the typed code, skipping the edited channel's
     * slot. Example: list [A code 5, B code 7] while editing B (editIndex 1): code 7 matches only
     * B at index 1, so false; code 5 matches A at index 0, so true.
     */
    private boolean isRepeat() {
        int editIndex = mChannelList.indexOf(mCloneEditChannel);
        String s = mEtCode.getText().toString();
        for (TVChannelInfo info : mChannelList) {
            // indexOf returns the first equal element, so entries that compare equal share one
            // index.
            int curIndex = mChannelList.indexOf(info);
            if (s.equals(info.getSerial()) && curIndex != editIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must run before checkHashChange so the digest reflects what is on screen.
     */
    private void setCurrentInfo() {
        mCurInfo.setSerial(mEtCode.getText().toString());
        mCurInfo.setChannel(mTvName.getText().toString());
        mCurInfo.setCustomChannel(mEtName.getText().toString());
    }

    private boolean checkHashChange() {
        String hash = BLEncryptUtils.md5HexStr(mCurInfo);
        return !mInitHash.equals(hash);
    }

    @Override
    public void onUploadFailure() {
        // Removes the channel that uploadChannel appended for a new entry, so a retry does not add
        // it twice.
        mChannelList.remove(mCurInfo);
    }

    @Override
    public void onUploadSuccess() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(INTENT_KEY_RESULT_CHANNELS, (ArrayList<? extends Parcelable>) mChannelList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void back() {
        // Writes the fields first so unsaved edits are detected; a change asks for confirmation
        // before leaving.
        setCurrentInfo();
        if (checkHashChange()) {
            BLAlertDialog.Builder(AddProgramChannelActivity.this)
                    .setMessage(BLMultiResourceFactory.text(R.string.program_detail_edit_quit))
                    .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), btn -> {
                        setResult(RESULT_CANCELED);
                        finish();
                    }).show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    private void uploadChannel() {
        // Finds the original entry through the clone; -1 means it is not in the list, so the
        // channel is appended and uploaded through the presenter.
        int editIndex = mChannelList.indexOf(mCloneEditChannel);
        if (editIndex == -1) {
            mCurInfo.setEnable(true);
            mChannelList.add(mCurInfo);
            mPresenter.uploadNewChannelList(mChannelList);
        } else {
            // Replaces the element at editIndex with mCurInfo in place, keeping list order, then
            // returns the list without calling the presenter.
            ListIterator<TVChannelInfo> iterator = mChannelList.listIterator(editIndex);
            if (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
                iterator.add(mCurInfo);
            }
            onUploadSuccess();
        }

    }

}
