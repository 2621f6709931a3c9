package cn.com.broadlink.uiwidget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip; material's {@link TabLayout} does the work (tabs, pager linking, selection
 * listeners).
 */
public class BLTabLayout extends TabLayout {

    public BLTabLayout(Context context) {
        super(context);
    }

    public BLTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
