/*
 * Builds and shows the first-launch privacy consent dialog, and reads a stored boolean preference
 * that records whether it was already shown. The dialog message is the localized consent text.
 * Inside it, the user-agreement phrase and the privacy-policy phrase become tappable,
 * theme-colored, un-underlined links when they can be found. The agreement link routes to a web
 * page, and the policy link starts the privacy term activity with the given context.
 */
package cn.com.broadlink.unify.app.main.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.PrivacyTermWithdrawActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class PricyDialogUtil {

    public static final String SHOW_PRICY_DIALOG = "show_pricy_dialog";

    /**
     * Check user has show dialog ,first open app
     */
    public static boolean isHasShowDialog(Context context) {
        // Falls back to false when the key has never been written, so a fresh install reports that
        // the dialog has not been shown.
        return BLPreferencesUtils.getBoolean(context, SHOW_PRICY_DIALOG, false);
    }

    /**
     * Show privacy dialog
     *
     * @param context        activity
     * @param listener       confirm listener
     * @param cacelListener  cacel/close Listener
     */
    public static void showPricyDialog(Context context, BLAlertDialog.OnBLDialogBtnListener listener, BLAlertDialog.OnBLDialogBtnListener cacelListener) {
        BLAlertDialog alertDialog = BLAlertDialog.Builder(context).setMessage(BLMultiResourceFactory.text(R.string.common_pop_up_first_privacy_content))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_pop_up_first_agree), listener)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_pop_up_exit), cacelListener);

        // The message view is rewritten below, replacing the plain text that setMessage put in
        // with spanned text when link phrases are found.
        TextView tvPricyAlert = alertDialog.getMsgView();

        String textOne = BLMultiResourceFactory.text(R.string.common_pop_up_first_privacy_content);

        String textTwo = BLMultiResourceFactory.text(R.string.common_pop_up_first_user_agreement);

        // Yields -1 when the localized message does not contain the agreement phrase; the else
        // branch then leaves plain text.
        int first = textOne.indexOf(textTwo);

        if (first > -1) {
            SpannableString spanTextTwo = new SpannableString(textOne);
            ClickableSpan clickableSpanTwo = new ClickableSpan() {
                @Override
                public void onClick(View widget) {// 覆盖此方法
                    ARouter.getInstance().build("/common/web")
                            .withString("url", OnlineH5Ids.USER_AGREE)
                            .navigation();
                }

                // 自定义此方法，防止字符串内容颜色变化
                @Override
                public void updateDrawState(TextPaint ds) {
                    // The super call applies the default link color and underline first, so the
                    // two lines after it override both for this span.
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.theme_normal));
                    ds.setUnderlineText(false);
                }
            };
            // The span covers exactly the matched phrase, e.g. a phrase of length 9 found at index
            // 10 spans 10 to 19; exclusive flags keep text inserted at either edge out of the
            // link.
            spanTextTwo.setSpan(clickableSpanTwo, first, first + textTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Stops the tapped link from getting a visible highlight background.
            tvPricyAlert.setHighlightColor(Color.TRANSPARENT);
            tvPricyAlert.setText(spanTextTwo);
            // Without LinkMovementMethod the TextView does not route touches to
            // ClickableSpan.onClick, so the link would not respond.
            tvPricyAlert.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvPricyAlert.setText(textOne);
        }

        String textThree = BLMultiResourceFactory.text(R.string.common_pop_up_first_privacy_policy);

        // Searching from the agreement's start index puts the policy match at or after it; when
        // first is -1, String.indexOf treats the negative start as 0 and searches the whole text.
        first = tvPricyAlert.getText().toString().indexOf(textThree, first);

        if (first > -1) {
            // Building from the current text rather than textOne carries over the agreement span,
            // so both links stay active.
            SpannableString spanTextTwo = new SpannableString(tvPricyAlert.getText());
            ClickableSpan clickableSpanTwo = new ClickableSpan() {
                @Override
                public void onClick(View widget) {// 覆盖此方法

                    Intent intent = new Intent();

                    intent.setClass(context, PrivacyTermWithdrawActivity.class);

                    intent.putExtra("INTENT_PIVACY_TERAM_WITHDRAW", false);

                    context.startActivity(intent);
                }

                // 自定义此方法，防止字符串内容颜色变化
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.theme_normal));
                    ds.setUnderlineText(false);
                }
            };
            spanTextTwo.setSpan(clickableSpanTwo, first, first + textThree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPricyAlert.setHighlightColor(Color.TRANSPARENT);
            tvPricyAlert.setText(spanTextTwo);
            tvPricyAlert.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (!(tvPricyAlert.getText() instanceof Spanned)) {
            tvPricyAlert.setText(textOne);
        }
        alertDialog.show();
    }
}
