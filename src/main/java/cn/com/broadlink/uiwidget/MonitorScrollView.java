package cn.com.broadlink.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to its listener: the distance scrolled from the top, the
 * distance left to the bottom, and where it stands (top, middle or bottom).
 */
public class MonitorScrollView extends ScrollView {

    /** Scrolled to the very top. */
    public static final int POSITION_TOP    = 0;
    /** Somewhere between the top and the bottom. */
    public static final int POSITION_MIDDLE = 1;
    /** Scrolled to the very bottom. */
    public static final int POSITION_BOTTOM = 2;

    private OnScrollListener mOnScrollListener;

    public MonitorScrollView(Context context) {
        super(context);
    }

    public MonitorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollViewScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener == null) {
            return;
        }
        View child = getChildAt(0);
        int contentHeight = child == null ? 0 : child.getHeight();
        int bottomOffset = Math.max(contentHeight - (t + getHeight()), 0);
        mOnScrollListener.onScrollTopOffset(t);
        mOnScrollListener.onScrollBottomOffset(bottomOffset);
        int position;
        if (t <= 0) {
            position = POSITION_TOP;
        } else if (bottomOffset == 0) {
            position = POSITION_BOTTOM;
        } else {
            position = POSITION_MIDDLE;
        }
        mOnScrollListener.onScrollPosition(position);
    }

    /** Scroll callbacks; override the ones needed. */
    public abstract static class OnScrollListener {

        /** Distance in pixels from the top of the content to the top of the view. */
        public void onScrollTopOffset(int offset) {
        }

        /** Distance in pixels still to scroll to reach the bottom. */
        public void onScrollBottomOffset(int bottomOffset) {
        }

        /** {@link #POSITION_TOP}, {@link #POSITION_MIDDLE} or {@link #POSITION_BOTTOM}. */
        public void onScrollPosition(int position) {
        }
    }
}
