/*
 * Edits a family's name. The field starts with the current name and is limited to 14 characters.
 * The Save button in the title bar turns on only for text that is non-blank and has no emoji, and
 * emoji input shows an error hint. Saving sends the trimmed name to the injected presenter. On
 * success the screen sets RESULT_OK with no data and goes back, so the caller has to reload the
 * name itself.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import cn.com.broadlink.unify.app.family.presenter.FamilyInfoModifyPresenter;
import cn.com.broadlink.unify.app.family.view.IFamilyInfoModifyMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class FamilyNameModifyActivity extends TitleActivity implements IFamilyInfoModifyMvpView {

    @BLViewInject(id = R.id.itv_content)
    public BLInputTextView           mItvFamilyName;

    @BLViewInject(id = R.id.tv_error_hint, textKey = R.string.common_general_cannot_cantain_special_characters)
    public TextView                  mTvErrorHint;

    @Inject
    public FamilyInfoModifyPresenter mFamilyInfoModifyPresenter;

    /**
     * Created in setListener by addRightBtn; it starts with the disabled grey text colour until
     * the first content change.
     */
    public Button                    mSaveBtn;
    public BLFamilyInfo              mFamilyInfo;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_family_name_edit);
        setTitle(BLMultiResourceFactory.text(R.string.common_homeset_home_name));
        setBackBlackVisible();
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        setListener();
        initView();
        mFamilyInfoModifyPresenter.attachView(this);
    }

    /**
     * The keyboard is requested each time the window gains focus, since the field can take input
     * only once the window is focused.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mItvFamilyName.getEditText());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFamilyInfoModifyPresenter.detachView();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public Context getContext() {
        // Gives the presenter this activity as its Context.
        return this;
    }

    @Override
    public void onModifySuccess() {
        setResult(Activity.RESULT_OK);
        back();
    }

    private void setListener() {
        mSaveBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {

            @Override
            public void doOnClick(final View view) {
                saveFamiyName();
            }
        });

        mItvFamilyName.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(final boolean hasContent) {
                // The hint is hidden first, so after each change it reflects only the current
                // text.
                mTvErrorHint.setVisibility(View.GONE);
                // Blank input such as "   " has content but trims to length 0, so the button stays
                // off.
                boolean enable = hasContent && mItvFamilyName.getText().trim().length() > 0;
                final String newName = mItvFamilyName.getText();
                if (!TextUtils.isEmpty(newName)) {
                    // The emoji rule is added only when the text is non-empty.
                    enable = enable && !BLRegexUtils.isEmoji(newName);
                }
                mSaveBtn.setTextColor(getResources().getColor(enable ? R.color.theme_normal : R.color.text_disable));
                mSaveBtn.setEnabled(enable);
                // Shows the hint whenever BLRegexUtils.isEmoji reports the current untrimmed text.
                if (BLRegexUtils.isEmoji(newName)) {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        mItvFamilyName.setText(mFamilyInfo.getName());
        // Puts the cursor after the last character of the existing name.
        mItvFamilyName.getEditText().setSelection(mFamilyInfo.getName().length());
        mItvFamilyName.setTextMaxLength(14);
    }

    private void saveFamiyName() {
        // The trimmed text is what gets saved, so " Home " is stored as "Home"; text that is empty
        // after trimming does nothing.
        final String newName = mItvFamilyName.getText().trim();
        if (!TextUtils.isEmpty(newName)) {
            // Emoji is checked again at save time; if found, the hint is shown instead of sending
            // the name.
            if (BLRegexUtils.isEmoji(newName)) {
                mTvErrorHint.setVisibility(View.VISIBLE);
            } else {
                mFamilyInfoModifyPresenter.editName(newName, mFamilyInfo);
            }
        }
    }

}
