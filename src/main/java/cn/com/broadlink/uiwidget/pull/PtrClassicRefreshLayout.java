package cn.com.broadlink.uiwidget.pull;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The classic pull layout that can also be put into the refreshing state from code.
 */
public class PtrClassicRefreshLayout extends PtrClassicFrameLayout {

    public PtrClassicRefreshLayout(Context context) {
        super(context);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the header and starts a refresh, as {@link #autoRefresh()}.
     */
    public void setRefreshing() {
        autoRefresh();
    }
}
