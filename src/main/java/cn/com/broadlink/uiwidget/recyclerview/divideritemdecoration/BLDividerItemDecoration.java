/*
 * Item decoration that asks the subclass for each item's Divider by adapter position, reserves
 * each drawn line's rounded pixel width as that side's offset, and paints the lines as filled
 * rectangles inside that reserved room, just outside the item's margins. getItemOffsets and onDraw
 * each call getDivider and share the same dp-to-pixel rounding, so the room left and the line
 * drawn match as long as getDivider answers the same for a position each time.
 */
package cn.com.broadlink.uiwidget.recyclerview.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the lines that {@link #getDivider(int)} gives for each item around it, and leaves room
 * for them (each drawn line's width is added to the item's offset on that side).
 */
public abstract class BLDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, read once from the given context's display metrics.
     */
    private final float mDensity;

    public BLDividerItemDecoration(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** The lines of the item at this adapter position. */
    public abstract Divider getDivider(int itemPosition);

    /**
     * Rounds to the nearest pixel: at density 2.75, 1dp gives 2.75 + 0.5 = 3.25, cast to 3 px.
     */
    private int px(float dp) {
        return (int) (dp * mDensity + 0.5f);
    }

    /**
     * A null side, or one with isHave false, takes no room and is not drawn.
     */
    private int width(Divider.SideLine line) {
        return line != null && line.isHave ? px(line.widthDp) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no room, since there is no position to ask
        // getDivider about.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        Divider divider = getDivider(position);
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(width(divider.leftSideLine), width(divider.topSideLine), width(divider.rightSideLine),
                width(divider.bottomSideLine));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Divider divider = getDivider(position);
            if (divider == null) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The box includes the child's margins, so every line lies outside it, in the room
            // getItemOffsets reserved.
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            Divider.SideLine line = divider.leftSideLine;
            if (width(line) > 0) {
                // The strip just left of the box is shortened by the start padding at the top and
                // the end padding at the bottom; at density 2, a 1dp line with 16dp start padding
                // is 2 px wide and starts 32 px below the top.
                draw(c, line, left - width(line), top + px(line.startPaddingDp), left, bottom - px(line.endPaddingDp));
            }
            line = divider.topSideLine;
            if (width(line) > 0) {
                draw(c, line, left + px(line.startPaddingDp), top - width(line), right - px(line.endPaddingDp), top);
            }
            line = divider.rightSideLine;
            if (width(line) > 0) {
                draw(c, line, right, top + px(line.startPaddingDp), right + width(line), bottom - px(line.endPaddingDp));
            }
            line = divider.bottomSideLine;
            if (width(line) > 0) {
                draw(c, line, left + px(line.startPaddingDp), bottom, right - px(line.endPaddingDp), bottom + width(line));
            }
        }
    }

    private void draw(Canvas c, Divider.SideLine line, int left, int top, int right, int bottom) {
        mPaint.setColor(line.color);
        c.drawRect(left, top, right, bottom, mPaint);
    }
}
