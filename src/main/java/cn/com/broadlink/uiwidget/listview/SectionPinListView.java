package cn.com.broadlink.uiwidget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * A list whose section title (see {@link SectionPinAdapter}) stays pinned at the top while the
 * section's rows scroll under it; the next title pushes it up.
 */
public class SectionPinListView extends PinnedTitleListView {

    private SectionPinAdapter mAdapter;

    public SectionPinListView(Context context) {
        this(context, null);
    }

    public SectionPinListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SectionPinListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof SectionPinAdapter ? (SectionPinAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    /** Shows or hides the pinned title (e.g. hidden while the list is empty). */
    public void setSectionPinViewVisibility(boolean visible) {
        setPinnedViewVisible(visible);
    }

    /** The section of a row is the nearest title row at or above it. */
    @Override
    protected int getPinnedKey(int firstVisibleItem) {
        if (mAdapter == null || firstVisibleItem >= mAdapter.getCount()) {
            return -1;
        }
        int section = firstVisibleItem;
        while (section >= 0 && !mAdapter.isSection(section)) {
            section--;
        }
        return section;
    }

    @Override
    protected View getPinnedView(int section, View pinned) {
        return mAdapter.getTopView(section);
    }

    @Override
    protected int getNextTitlePosition(int section, int firstVisibleItem) {
        int next = firstVisibleItem + 1;
        return next < mAdapter.getCount() && mAdapter.isSection(next) ? next : -1;
    }
}
