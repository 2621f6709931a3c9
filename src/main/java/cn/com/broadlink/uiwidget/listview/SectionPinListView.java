package cn.com.broadlink.uiwidget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section title (see {@link SectionPinAdapter}) stays pinned at the top while the
 * section's rows scroll under it; the next title pushes it up.
 */
public class SectionPinListView extends ListView {

    private SectionPinAdapter mAdapter;
    private View              mPinView;
    private int               mPinPosition = -1;
    private int               mPinOffset;
    private boolean           mPinVisible  = true;

    public SectionPinListView(Context context) {
        this(context, null);
    }

    public SectionPinListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SectionPinListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinView(firstVisibleItem);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof SectionPinAdapter ? (SectionPinAdapter) adapter : null;
        mPinView = null;
        mPinPosition = -1;
        super.setAdapter(adapter);
    }

    /** Shows or hides the pinned title (e.g. hidden while the list is empty). */
    public void setSectionPinViewVisibility(boolean visible) {
        mPinVisible = visible;
        invalidate();
    }

    private void updatePinView(int firstVisibleItem) {
        if (mAdapter == null || firstVisibleItem < 0 || firstVisibleItem >= mAdapter.getCount()) {
            mPinView = null;
            return;
        }
        int section = firstVisibleItem;
        while (section >= 0 && !mAdapter.isSection(section)) {
            section--;
        }
        if (section < 0) {
            mPinView = null;
            mPinPosition = -1;
            return;
        }
        if (mPinView == null || section != mPinPosition) {
            mPinPosition = section;
            mPinView = mAdapter.getTopView(section);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            mPinView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinView.layout(0, 0, mPinView.getMeasuredWidth(), mPinView.getMeasuredHeight());
        }
        mPinOffset = 0;
        int next = firstVisibleItem + 1;
        if (next < mAdapter.getCount() && mAdapter.isSection(next)) {
            View nextView = getChildAt(next - getFirstVisiblePosition());
            if (nextView != null && nextView.getTop() < mPinView.getMeasuredHeight()) {
                mPinOffset = nextView.getTop() - mPinView.getMeasuredHeight();
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinVisible && mPinView != null && getChildCount() > 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinOffset);
            mPinView.draw(canvas);
            canvas.restore();
        }
    }
}
