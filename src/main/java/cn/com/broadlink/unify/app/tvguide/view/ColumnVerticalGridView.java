/*
 * A leanback vertical grid of program rows that slows vertical flings, can refresh every visible
 * row's inner program list, and cancels horizontal row touches whenever its own scroll state
 * changes.
 */
package cn.com.broadlink.unify.app.tvguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.app.R;

public class ColumnVerticalGridView extends VerticalGridView {


    public ColumnVerticalGridView(Context context) {
        super(context);
        init();
    }

    public ColumnVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColumnVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a cache size of 0, rows that leave the screen go straight to the recycled pool and
        // are rebound when they return.
        setItemViewCacheSize(0);
        // 1: scroll item by item
        setFocusScrollStrategy(1);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Vertical fling velocity is cut to 70%, so 2000 px/s becomes 1400.
        return super.fling(velocityX, (int) (velocityY * 0.7F));
    }

    /**
     * Covers only attached children. Each one is expected to contain a view_row_tv_program_list
     * that has an adapter.
     */
    public void notifySubItemDataSetChanged() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            RecyclerView recyclerView = view.findViewById(R.id.view_row_tv_program_list);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // -1 is the helper's time-line index, so every program row gets a cancel but the header
        // time line does not.
        RowScrollHelper.getInstance().forceStopRecyclerViewScroll(-1);
    }
}
