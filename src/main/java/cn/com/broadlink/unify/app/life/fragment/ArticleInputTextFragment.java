/*
 * Fragment for entering an article's text inside ArticleInputActivity. A text watcher trims each
 * edit and runs checkEnable. checkEnable shows a counter tip when the text is over
 * MAX_INPUT_LENGTH, and it enables the activity's confirm button only for text that is non-empty
 * and within the limit. Text passed to getInstance is placed in the editor after the watcher is
 * attached, so it is validated at once. The soft keyboard is opened on resume and when the root
 * area is tapped.
 */
package cn.com.broadlink.unify.app.life.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.SimpleTextWatcher;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.activity.ArticleInputActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

public class ArticleInputTextFragment extends BaseFragment {

    public static final String BUNDLE_KEY_TEXT = "bundle_key_text";

    /**
     * Limit measured on the trimmed text.
     */
    public static final int MAX_INPUT_LENGTH = 700;

    @BLViewInject(id = R.id.tv_error_tip)
    public TextView mTvErrorTip;

    @BLViewInject(hintKey = R.string.ilife_edit_add_text_tip, id = R.id.et_content)
    public EditText mEtContent;

    @BLViewInject(id = R.id.ll_root)
    public ViewGroup mGroupRoot;


    @Override
    public int provideLayout() {
        return R.layout.fragment_article_input_text;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping anywhere in the root area opens the keyboard, but only when it is not already
        // showing.
        mGroupRoot.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Activity activity = getActivity();
                if(activity!=null){
                    if(!BLKeyboardUtils.isSoftInputVisible(activity)){
                        showKeyboard(100);
                    }
                }
            }
        });

        mEtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                // Text that BLRegexUtils.isEmoji flags is checked as if empty: the tip is hidden,
                // the confirm button is disabled and a toast is shown.
                if(BLRegexUtils.isEmoji(content)){
                    checkEnable("");
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
                }else {
                    checkEnable(content);
                }
            }
        });

        // Set after the watcher is added, so the initial text goes through checkEnable too.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String text = bundle.getString(BUNDLE_KEY_TEXT, "");
            mEtContent.setText(text);
        }
    }

    private void checkEnable(String content) {
        // The cast assumes the host is ArticleInputActivity; with no host nothing is updated.
        ArticleInputActivity activity = (ArticleInputActivity) getActivity();
        if (activity != null) {
            int start = MAX_INPUT_LENGTH;
            int count = content.length();
            int countOut = count - start;
            // For example, 705 trimmed characters give countOut = 5, so the tip reports 5 and
            // confirm is disabled. At exactly 700 characters countOut is 0, and the text is
            // accepted.
            boolean isOutOfCount = countOut > 0;
            if(isOutOfCount){
                // The tip text is refreshed only when over the limit; otherwise the tip is just
                // hidden.
                mTvErrorTip.setText(BLMultiResourceFactory.text(R.string.ilife_edit_add_text_tip2,countOut));
            }
            boolean enable = !TextUtils.isEmpty(content);
            mTvErrorTip.setVisibility(isOutOfCount ? View.VISIBLE : View.INVISIBLE);
            activity.enableConfirmButton(enable && !isOutOfCount);
        }
    }

    public static ArticleInputTextFragment getInstance(String text) {

        ArticleInputTextFragment fragment = new ArticleInputTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TEXT, text);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showKeyboard(long delay){
        if (mEtContent != null) {
            // Posting the call delays it, giving the view time to be ready. The null check covers
            // a call made before the view is injected.
            mEtContent.postDelayed(() -> BLKeyboardUtils.showSoftInput(mEtContent), delay);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard(300);
    }

    public String getInput() {
        // Returned untrimmed, unlike the trimmed text used for validation.
        return mEtContent.getText().toString();
    }


}
