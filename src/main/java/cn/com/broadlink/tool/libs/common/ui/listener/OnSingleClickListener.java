package cn.com.broadlink.tool.libs.common.ui.listener;

import android.view.View;

/**
 * A click listener that ignores repeated taps: after a handled click, clicks within
 * {@link #MIN_CLICK_INTERVAL_MS} (on any view using this listener) are dropped.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    /** Minimum time between two handled clicks. */
    public static final long MIN_CLICK_INTERVAL_MS = 500;

    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - mLastClickTime >= MIN_CLICK_INTERVAL_MS || mLastClickTime == 0) {
            mLastClickTime = now;
            doOnClick(v);
        }
    }

    /** Handles a click that passed the repeat filter. */
    public abstract void doOnClick(View v);
}
