package cn.com.broadlink.uiwidget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A message box ({@link BLAlertDialog}) whose body is a progress bar with a hint line below it.
 * {@link #showFlagImage(int)} replaces the bar with a result image (e.g. a failure mark); setting
 * the progress again brings the bar back. The box's title and buttons are set on {@link #dialog()}.
 */
public class BLProgressAlertDialog {

    private final BLAlertDialog mDialog;
    private final ProgressBar   mProgressBar;
    private final ImageView     mFlagImage;
    private final TextView      mTvHint;

    private BLProgressAlertDialog(Context context) {
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        body.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mFlagImage = new ImageView(context);
        mFlagImage.setVisibility(View.GONE);
        body.addView(mFlagImage);

        mTvHint = new TextView(context);
        mTvHint.setGravity(Gravity.CENTER);
        body.addView(mTvHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialog = BLAlertDialog.Builder(context).setView(body);
    }

    public static BLProgressAlertDialog Builder(Context context) {
        return new BLProgressAlertDialog(context);
    }

    /** The message box, for its title, buttons, show and dismiss. */
    public BLAlertDialog dialog() {
        return mDialog;
    }

    public BLProgressAlertDialog setMaxProgress(int max) {
        mProgressBar.setMax(max);
        return this;
    }

    /** Shows the progress bar (hiding any result image) at this value. */
    public BLProgressAlertDialog setProgress(int progress) {
        mFlagImage.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(progress);
        return this;
    }

    /** The line of text below the bar. */
    public BLProgressAlertDialog setProgressHint(CharSequence hint) {
        mTvHint.setText(hint);
        return this;
    }

    /** Replaces the progress bar with this image. */
    public BLProgressAlertDialog showFlagImage(int resId) {
        mFlagImage.setImageResource(resId);
        mFlagImage.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        return this;
    }
}
