/*
 * Fragment for entering a video link inside ArticleInputActivity. The confirm button is enabled as
 * soon as the view is created. Validation happens when the activity calls checkUrlShowTip, which
 * shows or hides the red error tip and returns whether the link can be accepted. While the user
 * types, the watcher only warns about emoji and hides the tip once the link is valid. It never
 * shows the tip itself. A help label styled as an underlined link opens YoutubeShareStepDialog.
 */
package cn.com.broadlink.unify.app.life.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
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

public class ArticleInputUrlFragment extends BaseFragment {

    public static final String BUNDLE_KEY_URL = "bundle_key_url";

    @BLViewInject(textKey = R.string.ilife_edit_add_video_tip3, id = R.id.tv_error_tip)
    public TextView mTvErrorTip;

    @BLViewInject(textKey = R.string.ilife_edit_add_video_tip, id = R.id.tv_input_tip)
    public TextView mTvInputTip;

    @BLViewInject(textKey = R.string.ilife_edit_add_video_tip4, id = R.id.tv_input_help)
    public TextView mTvInputHelp;

    @BLViewInject(hintKey = R.string.ilife_edit_add_video_tip2, id = R.id.et_content)
    public EditText mEtContent;


    @Override
    public int provideLayout() {
        return R.layout.fragment_article_input_url;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArticleInputActivity activity = (ArticleInputActivity) getActivity();
        if (activity != null) {
            // Confirm starts enabled whatever the input is, so validity is left to
            // checkUrlShowTip.
            activity.enableConfirmButton(true);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString(BUNDLE_KEY_URL, "");
            // Set before the watcher is added, so the preset link triggers no toast or tip change.
            mEtContent.setText(url);
        }

        mEtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString().trim();
                // It only warns; the text is kept and the confirm state is not changed.
                if(containEmoji(input)){
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
                }
                checkUrlHideTip();
            }
        });

        initHelpTip();
    }

    private boolean containEmoji(String input){
        return BLRegexUtils.isEmoji(input);
    }

    private void checkUrlHideTip(){
        String url = mEtContent.getText().toString().trim();
        boolean valid = !TextUtils.isEmpty(url) && isYouTobeUrl(url);
        if (valid) {
            // The tip is only ever hidden here, so a tip shown by checkUrlShowTip clears once the
            // user types a valid link.
            mTvErrorTip.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isYouTobeUrl(String url){
        return BLRegexUtils.isURL(url) && url.startsWith("https://youtu.be/");
    }

    /**
     * 检查红色提示
     */
    public boolean checkUrlShowTip(){
        String url = mEtContent.getText().toString().trim();
        boolean valid = !TextUtils.isEmpty(url) && isYouTobeUrl(url);
        mTvErrorTip.setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
        boolean containEmoji = containEmoji(url);
        if(containEmoji){
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
        }
        // A valid link that BLRegexUtils.isEmoji still flags is rejected, but the error tip stays
        // hidden and only the toast is shown.
        return valid && !containEmoji;
    }

    private void initHelpTip() {
        String text = BLMultiResourceFactory.text(R.string.ilife_edit_add_video_tip4);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(BLAppUtils.getApp().getResources().getColor(R.color.theme_normal));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Underline and theme color span the whole string so the label reads as a link. With
        // EXCLUSIVE_INCLUSIVE, text appended at the end would also get the style.
        style.setSpan(underlineSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(fcs, 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvInputHelp.setText(style);
        mTvInputHelp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Uses the fragment's own FragmentManager to show the step-by-step dialog.
                YoutubeShareStepDialog.getInstance().showDialog(getFragmentManager());
            }
        });
    }

    public static ArticleInputUrlFragment getInstance(String url) {

        ArticleInputUrlFragment fragment = new ArticleInputUrlFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mEtContent != null) {
            // The 300 ms delay lets the resumed view settle before the keyboard is requested; the
            // null check skips this when the view is not injected.
            mEtContent.postDelayed(() -> BLKeyboardUtils.showSoftInput(mEtContent), 300);
        }
    }

    public String getInput() {
        // Trimmed, matching the value that checkUrlShowTip validates.
        return mEtContent.getText().toString().trim();
    }
}
