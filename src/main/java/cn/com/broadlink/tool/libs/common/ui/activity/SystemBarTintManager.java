package cn.com.broadlink.tool.libs.common.ui.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;

/**
 * Colours the area behind the status bar for windows whose content is laid out under it. The
 * status bar counts as available when the window is translucent there or laid out full screen,
 * and its height is known.
 */
public class SystemBarTintManager {

    private final boolean mStatusBarAvailable;

    private final Activity mActivity;

    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
        int flags = activity.getWindow().getAttributes().flags;
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        mStatusBarAvailable = BLSettings.STATUS_HEIGHT > 0
                && ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    /** True when the content lies under the status bar, so the page must leave room for it. */
    public boolean isStatusBarAvailable() {
        return mStatusBarAvailable;
    }

    /** Shows or hides a tint view of the status bar's size at the top of the window. */
    public void setStatusBarTintEnabled(boolean enabled) {
        if (!mStatusBarAvailable) {
            return;
        }
        if (enabled && mStatusBarTintView == null) {
            mStatusBarTintView = new View(mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, BLSettings.STATUS_HEIGHT, Gravity.TOP);
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mStatusBarTintView, params);
        }
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** Colour of the tint view (when enabled). */
    public void setStatusBarTintColor(int color) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }
}
