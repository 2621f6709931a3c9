/*
 * Draws a centred row of circles, one per page, painting the selected one in the highlight colour.
 * setCount changes the width, so it asks for a new layout as well as a redraw, while setSeletion
 * only redraws. onMeasure and onDraw compute the dot row's width with the same formula, so the row
 * sits centred in whatever width the parent grants.
 */
package cn.com.broadlink.uiwidget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, centred, one per page; the dot of the current page is drawn highlighted.
 */
public class FlowIndicator extends View {

    private static final int COLOR_SELECTED = 0xFF2F80ED;
    private static final int COLOR_NORMAL   = 0xFFD8D8D8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpace;
    private int         mCount;
    private int         mSelection;

    public FlowIndicator(Context context) {
        this(context, null);
    }

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius and gap scale with screen density: at density 2 they are 6 px and 16 px.
        mRadius = 3 * density;
        mSpace = 8 * density;
    }

    /** Number of dots; the selection goes back to the first. */
    public void setCount(int count) {
        mCount = Math.max(count, 0);
        // Reset because the old selection could lie past the new count.
        mSelection = 0;
        requestLayout();
        invalidate();
    }

    /** Highlights the dot of this page (ignored when out of range). */
    public void setSeletion(int index) {
        if (index < 0 || index >= mCount) {
            return;
        }
        mSelection = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 dots at density 2 and no padding, this gives 3*12 + 2*16 = 68 px wide and 12 px
        // tall; the max keeps zero dots from giving a negative gap.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mSpace);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount == 0) {
            return;
        }
        float total = mCount * 2 * mRadius + (mCount - 1) * mSpace;
        // x starts at the first dot's centre: width 100 and total 68 give 16 + 6 = 22.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelection ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mSpace;
        }
    }
}
