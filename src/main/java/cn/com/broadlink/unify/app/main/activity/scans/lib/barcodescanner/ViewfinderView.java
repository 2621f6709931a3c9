package cn.com.broadlink.unify.app.main.activity.scans.lib.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan overlay: darkens the screen outside the scan frame and outlines the frame. After its
 * first draw it tells the listener where below the frame a hint may go.
 */
public class ViewfinderView extends View {

    /** Color of the area outside the frame. */
    public static final int MASK_COLOR = 0x60000000;

    /** Space in pixels between the frame's bottom and the hint. */
    public static final int HINT_MARGIN = 40;

    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Rect mFrameRect;

    public Size mFrameSize;

    public OnViewfinderDrawListener mOnDrawListener;

    public boolean mDrawReported;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The frame, in screen pixels, and its size.
     */
    public void setSize(Rect frameRect, Size frameSize) {
        mFrameRect = frameRect;
        mFrameSize = frameSize;
        mDrawReported = false;
        invalidate();
    }

    public void setOnDrawListener(OnViewfinderDrawListener listener) {
        mOnDrawListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrameRect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Rect frame = mFrameRect;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, mPaint);

        if (!mDrawReported && mOnDrawListener != null) {
            mDrawReported = true;
            mOnDrawListener.onDrawComplete(frame.bottom + HINT_MARGIN);
        }
    }

    /**
     * Told once after the frame was first drawn.
     */
    public interface OnViewfinderDrawListener {

        /**
         * @param topMarginSit top margin, in pixels, for a view placed just below the frame
         */
        void onDrawComplete(int topMarginSit);
    }
}
