package cn.com.broadlink.uiwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's message box: an optional title, a message or a custom view, and up to two buttons
 * (cancel on the left, confirm on the right). Built with {@link #Builder(Context)} and chained
 * setters, then {@link #show()}. A button appears only when its text is set; tapping it calls its
 * listener and closes the box unless the {@link BLDialogDismissListener} says otherwise.
 */
public class BLAlertDialog {

    private final Context mContext;

    private final Dialog mDialog;

    private final LinearLayout mBody;

    private final TextView mTitleView;

    private final TextView mMsgView;

    private final FrameLayout mCustomContainer;

    private final Button mCancelBtn;

    private final Button mConfirmBtn;

    private OnBLDialogBtnListener mCancelListener;

    private OnBLDialogBtnListener mConfirmListener;

    private BLDialogDismissListener mDismissListener = new BLDialogDismissListener();

    private int mWindowMarginH;

    private BLAlertDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);

        mBody = new LinearLayout(context);
        mBody.setOrientation(LinearLayout.VERTICAL);
        mBody.setPadding(pad, pad, pad, pad);
        root.addView(mBody);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setVisibility(View.GONE);
        mBody.addView(mTitleView);

        mMsgView = new TextView(context);
        mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMsgView.setTextColor(Color.DKGRAY);
        mMsgView.setGravity(Gravity.CENTER);
        mMsgView.setPadding(0, dp(8), 0, 0);
        mMsgView.setVisibility(View.GONE);
        mBody.addView(mMsgView);

        mCustomContainer = new FrameLayout(context);
        mCustomContainer.setVisibility(View.GONE);
        mBody.addView(mCustomContainer);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        mCancelBtn = button(context, Color.GRAY);
        mConfirmBtn = button(context, 0xFF1E7BF0);
        buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        buttons.addView(mConfirmBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mCancelBtn.setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onClick(mCancelBtn);
            }
            if (mDismissListener.cancelBtnDismiss()) {
                dismiss();
            }
        });
        mConfirmBtn.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(mConfirmBtn);
            }
            if (mDismissListener.confimBtnDismiss()) {
                dismiss();
            }
        });

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mWindowMarginH = dp(40);
    }

    private static Button button(Context context, int textColor) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(textColor);
        button.setAllCaps(false);
        button.setVisibility(View.GONE);
        return button;
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Starts a new message box for the context (an activity). */
    public static BLAlertDialog Builder(Context context) {
        return new BLAlertDialog(context);
    }

    public BLAlertDialog setTitle(CharSequence title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BLAlertDialog setMessage(CharSequence message) {
        mMsgView.setText(message);
        mMsgView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Gravity of the message text (centred by default). */
    public BLAlertDialog setMessageGravity(int gravity) {
        mMsgView.setGravity(gravity);
        return this;
    }

    /** The message's text view. */
    public TextView getMsgView() {
        return mMsgView;
    }

    /** Shows the view in the body, below the title, in place of the message. */
    public BLAlertDialog setView(View view) {
        mCustomContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mCustomContainer.addView(view);
        }
        mCustomContainer.setVisibility(view == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Top and bottom padding of the body (pixels). */
    public BLAlertDialog setDialogBodyTBPadding(int top, int bottom) {
        mBody.setPadding(mBody.getPaddingLeft(), top, mBody.getPaddingRight(), bottom);
        return this;
    }

    /** Space between the box and the screen's left and right edges (pixels). */
    public BLAlertDialog setDialogWindowMargin(int horizontal) {
        mWindowMarginH = horizontal;
        return this;
    }

    /** Space to the screen's edges: horizontal margin and the body's side padding (pixels). */
    public BLAlertDialog setDialogWindowMargin(int horizontal, int bodyHorizontalPadding) {
        mWindowMarginH = horizontal;
        mBody.setPadding(bodyHorizontalPadding, mBody.getPaddingTop(), bodyHorizontalPadding, mBody.getPaddingBottom());
        return this;
    }

    public BLAlertDialog setConfimButton(String text) {
        return setConfimButton(text, null);
    }

    public BLAlertDialog setConfimButton(String text, OnBLDialogBtnListener listener) {
        mConfirmBtn.setText(text);
        mConfirmBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mConfirmListener = listener;
        return this;
    }

    /** Confirm button with its own text colour. */
    public BLAlertDialog setConfimButton(String text, int textColor, OnBLDialogBtnListener listener) {
        mConfirmBtn.setTextColor(textColor);
        return setConfimButton(text, listener);
    }

    public BLAlertDialog setConfirmButton(String text) {
        return setConfimButton(text, null);
    }

    public BLAlertDialog setConfirmButton(String text, OnBLDialogBtnListener listener) {
        return setConfimButton(text, listener);
    }

    public BLAlertDialog setCacelButton(String text) {
        return setCacelButton(text, null);
    }

    public BLAlertDialog setCacelButton(String text, OnBLDialogBtnListener listener) {
        mCancelBtn.setText(text);
        mCancelBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mCancelListener = listener;
        return this;
    }

    /** Cancel button with its own text colour. */
    public BLAlertDialog setCacelButton(String text, int textColor, OnBLDialogBtnListener listener) {
        mCancelBtn.setTextColor(textColor);
        return setCacelButton(text, listener);
    }

    public BLAlertDialog setCancelButton(String text) {
        return setCacelButton(text, null);
    }

    public BLAlertDialog setCancelButton(String text, OnBLDialogBtnListener listener) {
        return setCacelButton(text, listener);
    }

    /** Decides whether each button closes the box (both do by default). */
    public BLAlertDialog setBLDialogDismissListener(BLDialogDismissListener listener) {
        mDismissListener = listener == null ? new BLDialogDismissListener() : listener;
        return this;
    }

    public BLAlertDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public BLAlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Shows the box (nothing happens when the activity is finishing) and returns its Dialog, e.g.
     * to dismiss it later.
     */
    public Dialog show() {
        if (mContext instanceof android.app.Activity && ((android.app.Activity) mContext).isFinishing()) {
            return mDialog;
        }
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = mContext.getResources().getDisplayMetrics().widthPixels - 2 * mWindowMarginH;
            window.setAttributes(lp);
        }
        return mDialog;
    }

    /**
     * Shows the box at the given gravity of the screen, e.g. {@link Gravity#BOTTOM} (80), instead
     * of the centre.
     */
    public Dialog show(int gravity) {
        show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        return mDialog;
    }

    /** The cancel (left) button, e.g. to change its text colour. */
    public Button getCancelButton() {
        return mCancelBtn;
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /** Tap on a button of the box. */
    public interface OnBLDialogBtnListener {
        void onClick(Button btn);
    }

    /** Same as {@link OnBLDialogBtnListener}. */
    public interface ClickListener extends OnBLDialogBtnListener {
    }

    /** Whether a button closes the box after its listener ran; both do unless overridden. */
    public static class BLDialogDismissListener {

        public boolean confimBtnDismiss() {
            return true;
        }

        public boolean cancelBtnDismiss() {
            return true;
        }
    }
}
