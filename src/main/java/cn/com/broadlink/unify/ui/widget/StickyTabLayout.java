package cn.com.broadlink.unify.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.tabs.TabLayout;

/**
 * A vertical scroll container whose top part (everything above the first tab strip inside it)
 * scrolls away until the tab strip reaches the top and stays there. The listener gets the share
 * of the top part scrolled away, from 0 to 100; 100 means the tab strip sticks at the top.
 * Call {@link #notifyTopChange()} whenever the views above the tab strip change size.
 */
public class StickyTabLayout extends NestedScrollView {

    private ScrollChangeListener mScrollChangeListener;

    private int mTopHeight;

    public StickyTabLayout(Context context) {
        super(context);
    }

    public StickyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The tab strip and what follows it take the whole height, so that the tab strip sticks at the
     * top once the top part has scrolled away, and the page under it fills the rest.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View tab = findTab(this);
        if (tab == null || getChildCount() == 0 || tab.getParent() != getChildAt(0)) {
            return;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        int top = 0;
        for (int i = 0; content.getChildAt(i) != tab; i++) {
            if (content.getChildAt(i).getVisibility() != GONE) {
                top += content.getChildAt(i).getMeasuredHeight();
            }
        }
        content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(top + getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        mScrollChangeListener = listener;
    }

    /**
     * Measures the top part again (the offset of the tab strip, or the whole scroll range when
     * there is none) and reports the scroll share for the current position.
     */
    public void notifyTopChange() {
        View tab = findTab(this);
        if (tab != null) {
            int top = 0;
            for (View v = tab; v != this && v != null; v = (View) v.getParent()) {
                top += v.getTop();
            }
            mTopHeight = top;
        } else {
            mTopHeight = getChildCount() > 0 ? Math.max(0, getChildAt(0).getHeight() - getHeight()) : 0;
        }
        notifyScroll(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyScroll(t);
    }

    private void notifyScroll(int scrollY) {
        if (mScrollChangeListener == null) {
            return;
        }
        int percent;
        if (mTopHeight <= 0) {
            percent = scrollY > 0 ? 100 : 0;
        } else {
            percent = Math.min(100, Math.max(0, scrollY * 100 / mTopHeight));
        }
        mScrollChangeListener.onScroll(percent);
    }

    private static View findTab(View view) {
        if (view instanceof TabLayout) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTab(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Told the share (0 to 100) of the top part scrolled away.
     */
    public interface ScrollChangeListener {
        void onScroll(int scrollY);
    }
}
