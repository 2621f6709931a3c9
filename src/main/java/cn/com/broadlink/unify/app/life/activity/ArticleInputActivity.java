/*
 * Lets the user edit an article's text or its video link and returns the edited value with
 * RESULT_OK, under the same extra key it arrived with. Each extra that is present (non-null) sets
 * a flag and a title, and puts the matching input fragment into a single container. When the
 * activity is recreated, the fragment the fragment manager has already restored is reused. The
 * title-bar confirm button reads the flagged fragment's input and finishes. enableConfirmButton
 * lets other code toggle that button.
 */
package cn.com.broadlink.unify.app.life.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.fragment.ArticleInputTextFragment;
import cn.com.broadlink.unify.app.life.fragment.ArticleInputUrlFragment;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class ArticleInputActivity extends TitleActivity {

    public        Button                 mConfirmBtn;
    /**
     * Set in onCreate when the matching extra is present; the confirm handler uses them to pick
     * which fragment to read and which key to return.
     */
    public        boolean                mEditTextFlag;
    public        boolean                mEditVideoFlag;
    public        ArticleInputTextFragment mInputTextFragment;
    public        ArticleInputUrlFragment  mInputUrlFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_input_content);
        setBackBlackVisible();

        Intent intent = getIntent();
        String editText = intent.getStringExtra("INTENT_ARTICLE_EDIT_TEXT");
        String editVideo = intent.getStringExtra("INTENT_ARTICLE_EDIT_YOUTUBE");

        if (editText != null) {
            mEditTextFlag = true;
            setTitle(BLMultiResourceFactory.text(R.string.ilife_edit_detail_text_title));
            // After a configuration change the fragment manager has already re-added the fragment,
            // so it is looked up instead of created; adding another would stack a duplicate in
            // fl_container.
            mInputTextFragment = savedInstanceState != null ? findRestored(ArticleInputTextFragment.class) : null;
            if (mInputTextFragment == null) {
                mInputTextFragment = ArticleInputTextFragment.getInstance(editText);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mInputTextFragment).commit();
            }
        }
        if (editVideo != null) {
            mEditVideoFlag = true;
            // If both extras are present, this title replaces the text title because it is set
            // second.
            setTitle(BLMultiResourceFactory.text(R.string.ilife_edit_detail_video_title));
            mInputUrlFragment = savedInstanceState != null ? findRestored(ArticleInputUrlFragment.class) : null;
            if (mInputUrlFragment == null) {
                mInputUrlFragment = ArticleInputUrlFragment.getInstance(editVideo);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mInputUrlFragment).commit();
            }
        }
        addListener();
    }

    private void addListener() {
        // mConfirmBtn is assigned only here, at the end of onCreate, so enableConfirmButton must
        // not be called before then.
        mConfirmBtn = addRightBtn(R.string.common_general_button_confirm, getResources().getColorStateList(R.color.selector_btn_theme_blue), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                if (mEditTextFlag) {
                    String inputText = mInputTextFragment.getInput();
                    intent.putExtra("INTENT_ARTICLE_EDIT_TEXT", inputText);
                    setResult(RESULT_OK, intent);
                    back();
                }
                // For video the URL check runs first; when checkUrlShowTip returns false the
                // activity stays open and nothing is returned.
                if (mEditVideoFlag && mInputUrlFragment.checkUrlShowTip()) {
                    intent.putExtra("INTENT_ARTICLE_EDIT_YOUTUBE", mInputUrlFragment.getInput());
                    setResult(RESULT_OK, intent);
                    back();
                }
            }
        });
    }

    /**
     * Returns the first fragment of the given type among those the fragment manager currently
     * holds, or null if none matches.
     */
    private <T> T findRestored(Class<T> type) {
        for (Object fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    public void enableConfirmButton(boolean enable) {
        mConfirmBtn.setEnabled(enable);
    }
}
