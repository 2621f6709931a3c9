package cn.com.broadlink.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal "working..." box with a spinner and an optional message. {@link #show()} waits
 * {@link #SHOW_DELAY_MS} so short tasks never flash it; {@link #showFast()} shows it at once;
 * {@link #toastShow} turns it into a short result note that closes itself.
 */
public class BLProgressDialog extends Dialog {

    /** Delay of {@link #show()}. */
    public static final long SHOW_DELAY_MS = 300;

    /** How long a {@link #toastShow} note stays. */
    public static final long TOAST_MS = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final ProgressBar mProgressBar;

    private final ImageView mIconView;

    private final TextView mMessageView;

    private boolean mWanted;

    private final Runnable mShowRunnable = () -> {
        if (mWanted) {
            showNow();
        }
    };

    private final Runnable mDismissRunnable = this::dismiss;

    private BLProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth((int) (120 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);
        mProgressBar = new ProgressBar(context);
        root.addView(mProgressBar);
        mIconView = new ImageView(context);
        mIconView.setVisibility(View.GONE);
        root.addView(mIconView);
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(0, (int) (10 * density), 0, 0);
        mMessageView.setVisibility(View.GONE);
        root.addView(mMessageView);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0f);
        }
        setCanceledOnTouchOutside(false);
    }

    /** A box without message. */
    public static BLProgressDialog createDialog(Context context) {
        return new BLProgressDialog(context);
    }

    /** A box with the message under the spinner. */
    public static BLProgressDialog createDialog(Context context, String message) {
        BLProgressDialog dialog = new BLProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    /** A box with the string resource as message under the spinner. */
    public static BLProgressDialog createDialog(Context context, int messageResId) {
        return createDialog(context, context.getString(messageResId));
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** Shows the box after {@link #SHOW_DELAY_MS}, unless it is dismissed before. */
    @Override
    public void show() {
        mWanted = true;
        mHandler.removeCallbacks(mShowRunnable);
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mShowRunnable, SHOW_DELAY_MS);
    }

    /** Shows the box at once. */
    public void showFast() {
        mWanted = true;
        mHandler.removeCallbacks(mShowRunnable);
        mHandler.removeCallbacks(mDismissRunnable);
        showNow();
    }

    private void showNow() {
        Context context = getContext();
        if (context instanceof android.content.ContextWrapper) {
            Context base = context;
            while (base instanceof android.content.ContextWrapper && !(base instanceof android.app.Activity)) {
                base = ((android.content.ContextWrapper) base).getBaseContext();
            }
            if (base instanceof android.app.Activity && ((android.app.Activity) base).isFinishing()) {
                return;
            }
        }
        super.show();
    }

    /** Shows the message with the icon in place of the spinner, then closes after {@link #TOAST_MS}. */
    public void toastShow(String message, int iconRes) {
        mProgressBar.setVisibility(View.GONE);
        mIconView.setImageResource(iconRes);
        mIconView.setVisibility(View.VISIBLE);
        setMessage(message);
        if (!isShowing()) {
            showFast();
        }
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, TOAST_MS);
    }

    @Override
    public void dismiss() {
        mWanted = false;
        mHandler.removeCallbacks(mShowRunnable);
        if (isShowing()) {
            super.dismiss();
        }
    }
}
