package cn.com.broadlink.unify.app.main.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers the whole screen with a spinner and a message while night mode is switched on or off,
 * so the page can't be touched until the new mode is in place. It can't be cancelled; the caller
 * dismisses it.
 */
public class BLNightModeProgressDialog extends Dialog {

    public final TextView mMessageView;

    private BLNightModeProgressDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xCC000000);
        root.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setText(message);
        root.addView(mMessageView);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param message the text under the spinner, e.g. "Turning night mode on"
     */
    public static BLNightModeProgressDialog createDialog(Context context, String message) {
        return new BLNightModeProgressDialog(context, message);
    }
}
