package cn.com.broadlink.tool.libs.common.ui.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * An item click listener that ignores repeated taps: after a handled click, clicks within
 * {@link OnSingleClickListener#MIN_CLICK_INTERVAL_MS} are dropped.
 */
public abstract class OnSingleItemClickListener implements AdapterView.OnItemClickListener {

    private long mLastClickTime;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - mLastClickTime >= OnSingleClickListener.MIN_CLICK_INTERVAL_MS || mLastClickTime == 0) {
            mLastClickTime = now;
            doOnClick(parent, view, position, id);
        }
    }

    /** Handles an item click that passed the repeat filter. */
    public abstract void doOnClick(AdapterView<?> parent, View view, int position, long id);
}
