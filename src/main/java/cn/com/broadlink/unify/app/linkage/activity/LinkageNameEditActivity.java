/*
 * Edits the name of an automation rule in one of two modes. With an IFTTTInfo in "INTENT_DATA" it
 * renames that rule and saves it through LinkageEditPresenter, closing in onSaveSuccess. Without
 * one it only returns the typed name as "INTENT_NAME". Before either, the name must be free of
 * emoji and must not match another cached rule's name. A content listener enables Save only for
 * text that is not blank.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import cn.com.broadlink.unify.app.linkage.common.BLLinkageDataManger;
import cn.com.broadlink.unify.app.linkage.presenter.LinkageEditPresenter;
import cn.com.broadlink.unify.app.linkage.view.ILinkageEditMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.List;

/**
 * @desc : 自动化名称编辑页
 */
public class LinkageNameEditActivity extends TitleActivity implements ILinkageEditMvpView {

    /**
     * Filled by LinkageNameEditActivity_MembersInjector during AndroidInjection.inject.
     */
    public LinkageEditPresenter mPresenter;

    @BLViewInject(id = R.id.itv_name, hintKey = R.string.common_automation_edit_name_type_explanation)
    public BLInputTextView      mITVName;

    @BLViewInject(id = R.id.tv_error_hint, textKey = R.string.common_general_cannot_cantain_special_characters)
    public TextView             mTvErrorHint;

    public Button         mBtnSave;
    public IFTTTInfo      mIFTTTInfo;
    public BLProgressDialog mProgressDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before attachView, or mPresenter is still null.
        AndroidInjection.inject(this);
        mPresenter.attachView(this);
        setContentView(R.layout.activity_linkage_name_edit);
        setTitle(R.string.common_automation_edit_name_title);
        setBackBlackVisible();
        // Created before any save; the presenter reaches it through progressDialog().
        mProgressDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
        initData();
        // Creates mBtnSave, which initView then disables, so the order matters.
        setListener();
        initView();
    }

    private void initData() {
        mIFTTTInfo = getIntent().getParcelableExtra("INTENT_DATA");
    }

    private void initView() {
        String name = getIntent().getStringExtra("INTENT_NAME");

        mBtnSave.setEnabled(false);

        if (!TextUtils.isEmpty(name)) {
            mITVName.setText(name);
        }

        // Handler bound to the main looper, since onCreate runs there; the keyboard is shown 500
        // ms after setup.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                BLKeyboardUtils.showSoftInput(mITVName.getEditText());
            }
        }, 500);

    }

    private void setListener() {
        mBtnSave = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                String text = mITVName.getText();
                // Emoji are rejected before the duplicate check, and the keyboard stays open.
                if (BLRegexUtils.isEmoji(text)) {
                    mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    return;
                }
                BLKeyboardUtils.hideSoftInput(mITVName.getEditText());
                List<IFTTTInfo> linkagesList = BLLinkageDataManger.getInstance().getCacheLinkageList();
                boolean uniqueName = true;
                // 判断名字是否已存在
                for (IFTTTInfo i : linkagesList) {
                    // In edit mode a match with the same rule id is this rule itself, so keeping
                    // its current name is allowed; in create mode any match counts as a duplicate.
                    if (i.getRulename().equals(text) && (mIFTTTInfo == null || !i.getRuleid().equals(mIFTTTInfo.getRuleid()))) {
                        uniqueName = false;
                        break;
                    }
                }

                if (uniqueName) {
                    // Create mode hands the name back at once; edit mode waits for the presenter
                    // to call onSaveSuccess.
                    if (mIFTTTInfo == null) {
                        Intent data = new Intent();
                        data.putExtra("INTENT_NAME", text);
                        LinkageNameEditActivity.this.setResult(RESULT_OK, data);
                        back();
                    } else {
                        mIFTTTInfo.setRulename(text);
                        mPresenter.saveLinkage(mIFTTTInfo);
                    }
                } else {
                    mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_automation_toast_name_repeat));
                    mTvErrorHint.setVisibility(View.VISIBLE);
                }
            }
        });

        mITVName.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {

            @Override
            public void onChanged(boolean emptyTxt) {
                if (emptyTxt && mITVName.getText().trim().length() > 0) {
                    mBtnSave.setEnabled(true);
                    mBtnSave.setTextColor(getResources().getColor(R.color.theme_normal));
                    mTvErrorHint.setVisibility(View.GONE);
                } else {
                    mBtnSave.setEnabled(false);
                    mBtnSave.setTextColor(getResources().getColor(R.color.text_disable));
                    if (emptyTxt && mITVName.getText().trim().length() == 0) {
                        mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
                        mTvErrorHint.setVisibility(View.VISIBLE);
                    } else {
                        mTvErrorHint.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        mPresenter.detachView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BLProgressDialog progressDialog() {
        return mProgressDialog;
    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onSaveSuccess() {
        LinkageNameEditActivity.this.setResult(RESULT_OK);
        back();
    }
}
