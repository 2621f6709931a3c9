/*
 * First step of creating a family: the user types a family name. Next is enabled only while the
 * trimmed name is non-empty. Tapping Next checks the trimmed name for emoji: if it has any, an
 * error hint appears; otherwise the name is sent under INTENT_NAME to
 * FamilyCreateSelectAddressActivity. This activity stays on the back stack, and the left Cancel
 * button simply goes back.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class FamilyCreateNameEditActivity extends TitleActivity {

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next_region_set)
    public Button        mBtnNext;

    @BLViewInject(id = R.id.itv_family_name, hintKey = R.string.common_homeset_give_family_warm_name)
    public BLInputTextView mItvFamilyName;

    @BLViewInject(id = R.id.tv_error_hint, textKey = R.string.common_general_cannot_cantain_special_characters)
    public TextView      mTvErrorHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_create_name_edit);
        setTitle(BLMultiResourceFactory.text(R.string.common_homeset_create_family));
        this.setListener();
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {

                    @Override
                    public void doOnClick(View v) {
                        back();
                    }
                });

        // The error hint is hidden in both branches, so any edit clears an emoji warning shown by
        // an earlier Next tap.
        mItvFamilyName.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                mItvFamilyName.getText().trim();
                // Example: "   " trims to length 0, so Next is disabled; " Home" has content and a
                // trimmed length of 4, so it is enabled.
                if (mItvFamilyName.getText().trim().length() > 0 && hasContent) {
                    mBtnNext.setEnabled(true);
                    mTvErrorHint.setVisibility(View.GONE);
                } else {
                    mBtnNext.setEnabled(false);
                    mTvErrorHint.setVisibility(View.GONE);
                }

            }
        });

        // Next
        mBtnNext.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                String name = mItvFamilyName.getText().trim();
                // Emoji are checked only when Next is tapped, not while typing, so the button
                // stays enabled and only the hint shows.
                if (BLRegexUtils.isEmoji(name)) {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                } else {
                    Intent intent = new Intent();
                    // The trimmed name is sent, so " Home " arrives as "Home".
                    intent.putExtra("INTENT_NAME", name);
                    intent.setClass(FamilyCreateNameEditActivity.this, FamilyCreateSelectAddressActivity.class);
                    // This activity is not finished, so backing out of the address page returns to
                    // the name entry.
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mItvFamilyName.getEditText());
        }
    }
}
