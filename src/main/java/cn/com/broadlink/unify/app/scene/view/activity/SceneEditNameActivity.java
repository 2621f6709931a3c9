/*
 * Lets the user rename the scene passed under "INTENT_SCENE", checking the text as it is typed and
 * again on save. Once fields are injected, the property presenter is attached to this screen; if
 * no scene arrived, the screen closes before any view is set up. On save, a blank, emoji or
 * duplicate name shows an error. Otherwise the name is written into the scene object and,
 * depending on the "INTENT_CALLBACK" class name, is either returned at once or saved through the
 * presenter first.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.presenter.ScenePropertyPresenter;
import cn.com.broadlink.unify.app.scene.view.IScenePropertyMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

public class SceneEditNameActivity extends TitleActivity implements IScenePropertyMvpView {
    public BLSceneDataManager mSceneDataManager;

    public ScenePropertyPresenter mPropertyPresenter;

    @BLViewInject(id = R.id.v_content, hintKey = R.string.common_scene_scene_name)
    public BLInputTextView mVName;

    @BLViewInject(id = R.id.tv_error)
    public TextView mTvError;

    public BLSceneInfo mBlSceneInfo;

    public Button mRightBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);

        // Injection must run before attachView, because mPropertyPresenter stays null until it is
        // set here.
        AndroidInjection.inject(this);
        mPropertyPresenter.attachView(this);
        // initData returns true when the scene is missing and back() has already been called;
        // initView and setListener are skipped because both read mBlSceneInfo.
        if(initData()) {
            return;
        }
        initView();
        setListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window gains focus, the soft keyboard is opened on the name field's inner
        // edit text.
        if(hasFocus) {
            BLKeyboardUtils.showSoftInput(mVName.getEditText());
        }
    }


    private boolean initData() {
        mBlSceneInfo = getIntent().getParcelableExtra("INTENT_SCENE");
        if(mBlSceneInfo == null) {
            back();
            return true;
        }
        return false;
    }

    private void initView() {
        setBackBlackVisible();
        setTitle(R.string.common_scene_scene_name);
        // This text is set before setListener adds the text watcher, so the starting name does not
        // run the checks; the save button's first state is set at the end of setListener instead.
        mVName.setText(mBlSceneInfo.getFriendlyName());
    }

    private void setListener() {
        mVName.addTextChangedListener(new BLInputTextView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text only hides the error and disables save. A name of only spaces is not
                // empty here and enables save, but the save click rejects it with the trim test.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    mTvError.setVisibility(View.GONE);
                    mRightBtn.setEnabled(false);
                    mRightBtn.setTextColor(getResources().getColor(R.color.btn_disable));
                } else {
                    if(BLRegexUtils.isEmoji(mVName.getText())) {
                        mTvError.setVisibility(View.VISIBLE);
                        mTvError.setText(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
                        mRightBtn.setEnabled(false);
                        mRightBtn.setTextColor(getResources().getColor(R.color.btn_disable));
                    } else {
                        mTvError.setVisibility(View.GONE);
                        mRightBtn.setEnabled(true);
                        mRightBtn.setTextColor(getResources().getColor(R.color.theme_normal));
                    }
                }
            }
        });


        mRightBtn = addRightBtn(R.string.common_general_button_save, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A blank or emoji name shows the sticker tip text in both cases and leaves the
                // button state as it is.
                if(BLRegexUtils.isEmoji(mVName.getText()) || mVName.getText().trim().length() == 0) {
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
                } else if (mPropertyPresenter.isNameAlreadyUsed(mVName.getText(), mBlSceneInfo.getSceneId())) {
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText(BLMultiResourceFactory.text(R.string.common_scene_rename_scene_for_same_name));
                    mRightBtn.setEnabled(false);
                    mRightBtn.setTextColor(getResources().getColor(R.color.btn_disable));
                } else {
                    // The name is written into the scene object before the branch, so the scene
                    // that goBack returns already carries it.
                    mBlSceneInfo.setFriendlyName(mVName.getText());
                    String callBack = getIntent().getStringExtra("INTENT_CALLBACK");
                    // From SceneEditActivity the name is only handed back for the caller to keep.
                    // From ScenePropertyActivity it is saved through the presenter, and goBack
                    // waits for onSaveSucc.
                    if(SceneEditActivity.class.getName().equals(callBack)) {
                        goBack();
                    } else if (ScenePropertyActivity.class.getName().equals(callBack)) {
                        mPropertyPresenter.updateName(mBlSceneInfo.getSceneId(), mVName.getText());
                    } else {
                        BLToastUtils.show("callback param is null, this should not happen");
                    }
                }
            }
        });

        // Sets the first button state from the name that came in, since the watcher has not run
        // for it.
        if (TextUtils.isEmpty(mBlSceneInfo.getFriendlyName())) {
            mRightBtn.setEnabled(false);
            mRightBtn.setTextColor(getResources().getColor(R.color.btn_disable));
        } else {
            mRightBtn.setEnabled(true);
            mRightBtn.setTextColor(getResources().getColor(R.color.theme_normal));
        }
    }


    @Override
    public void onSaveSucc() {
        goBack();
    }

    @Override
    public void onDelSucc() {

    }

    private void goBack() {
        Intent intent = new Intent();
        // The caller receives both the plain text and the whole scene with its updated friendly
        // name, under RESULT_OK.
        intent.putExtra("INTENT_NAME", mVName.getText());
        intent.putExtra("INTENT_SCENE", mBlSceneInfo);
        setResult(RESULT_OK, intent);
        back();
    }

    @Override
    public BLProgressDialog deleteProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_deleting));
    }

    @Override
    public BLProgressDialog saveProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }
}
