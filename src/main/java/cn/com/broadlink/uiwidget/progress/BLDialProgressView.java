/*
 * Draws a circular dial made of short arc ticks, with the progress as a whole-number percentage in
 * the centre. Ticks whose start angle falls below the progress fraction use the selected paint;
 * the others use the plain paint. The constructor reads the XML attributes and initView builds the
 * three paints once. The setters then change either a field or a paint directly and call
 * invalidate, so onDraw recomputes all geometry on each pass.
 */
package cn.com.broadlink.uiwidget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import cn.com.broadlink.uiwidget.R;

public class BLDialProgressView extends View {
    public int mProgress;
    public int mMaxProgress;
    public float mProgressTextSize, mScaleHeight, mScaleWidth, mIntervalWidth;
    /**
     * These colours are used only when initView builds the paints. The colour setters write to the
     * paints, so these fields keep their construction values.
     */
    public int mProgressTextColor, mScaleSelectColor, mScaleColor;

    public Paint mTextPaint, mScalePaint, mScaleSelectPaint;

    public BLDialProgressView(Context context) {
        this(context, null);
    }

    public BLDialProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BLDialProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BLDialProgressView);
        mProgressTextSize = typedArray.getDimensionPixelSize(R.styleable.BLDialProgressView_progressTextSize, getDpValue(16));
        // A colour of 0 is fully transparent ARGB, so an unset colour draws nothing visible.
        mProgressTextColor = typedArray.getColor(R.styleable.BLDialProgressView_progressTextColor, 0);
        mScaleHeight = typedArray.getDimensionPixelSize(R.styleable.BLDialProgressView_scaleHeight, getDpValue(16));
        mScaleSelectColor = typedArray.getColor(R.styleable.BLDialProgressView_scaleSelectColor, 0);
        mScaleColor = typedArray.getColor(R.styleable.BLDialProgressView_scaleColor, 0);
        mScaleWidth = typedArray.getDimensionPixelSize(R.styleable.BLDialProgressView_scaleWidth, getDpValue(2));
        mIntervalWidth = typedArray.getDimensionPixelSize(R.styleable.BLDialProgressView_intervalWidth, getDpValue(2));
        // Without attributes the dial starts at 50 of 100, which is half filled.
        mProgress = typedArray.getInt(R.styleable.BLDialProgressView_progress, 50);
        mMaxProgress = typedArray.getInt(R.styleable.BLDialProgressView_maxProgress, 100);
        typedArray.recycle();
        initView();

    }

    /**
     * Converts dp to pixels with the display density and truncates the result; at density 3, 16dp
     * gives 48px.
     */
    private int getDpValue(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private void initView() {
        mTextPaint = new Paint();
        mTextPaint.setColor(mProgressTextColor);
        mTextPaint.setTextSize(mProgressTextSize);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mScaleSelectPaint = new Paint();
        mScaleSelectPaint.setStyle(Paint.Style.STROKE);
        mScaleSelectPaint.setAntiAlias(true);
        mScaleSelectPaint.setColor(mScaleSelectColor);
        mScaleSelectPaint.setStrokeWidth(mScaleHeight);
        mScalePaint = new Paint();
        mScalePaint.setStyle(Paint.Style.STROKE);
        mScalePaint.setAntiAlias(true);
        mScalePaint.setColor(mScaleColor);
        mScalePaint.setStrokeWidth(mScaleHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Puts the midpoint between the font's top and bottom at the view centre. For height 200,
        // top -40 and bottom 10, the baseline is 100 + 20 - 5 = 115.
        int baselineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);
        int x = getWidth() / 2;
        // Integer arithmetic truncates the percentage, so 33 of 200 shows "16%".
        canvas.drawText(mProgress * 100 / mMaxProgress + "%", x, baselineY, mTextPaint);
        int width = getWidth();
        int height = getHeight();
        // The radius is half the shorter side. The division is done in int before widening to
        // float, so a side of 201 gives 100.
        float radius = (height > width ? width : height) / 2;
        float left = getWidth() / 2 - radius;
        float rectTop = getHeight() / 2 - radius;
        // 计算矩形右边
        float right = left + radius * 2 - mScaleHeight / 2;
        float rectBottom = rectTop + radius * 2 - mScaleHeight / 2;
        // Moving every edge in by half the stroke width keeps the thick tick strokes inside the
        // view bounds.
        RectF rect = new RectF(mScaleHeight / 2 + left, mScaleHeight / 2 + rectTop, right, rectBottom);
        float progressWidth = mScaleWidth + mIntervalWidth;
        double circleWidth = radius * Math.PI * 2;
        // The tick count uses the circumference at the full radius. With radius 100, tick width 6
        // and gap 6, that is 628.3 / 12 ≈ 52.4 ticks, which need not be a whole number.
        double maxScaleNum = circleWidth / progressWidth;
        // Each tick gets its share of one pitch in degrees. In the example above, one pitch is 360
        // / 52.4 ≈ 6.87°, so a tick is ≈3.44° and a gap is ≈3.44°.
        float degree = (float) (360 / maxScaleNum * (mScaleWidth / progressWidth));
        float spaceDegree = (float) (360 / maxScaleNum * (mIntervalWidth / progressWidth));
        // Steps one tick plus one gap at a time and stops before 360°, so a fractional tick count
        // leaves a partial pitch uncovered near the top.
        for (float i = 0; i < 360; i = i + degree + spaceDegree) {
            // A tick is selected when its start angle, as a fraction of the circle, is below
            // progress/max. At 50 of 100, the ticks starting before 180° are selected.
            if (i / 360 < (float) mProgress / mMaxProgress) {
                // Canvas angles start at three o'clock and run clockwise; subtracting 90 starts
                // the dial at twelve o'clock.
                canvas.drawArc(rect, i - 90, degree, false, mScaleSelectPaint);
            } else {
                canvas.drawArc(rect, i - 90, degree, false, mScalePaint);
            }
        }
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgressTextSize(float progressTextSize) {
        // Only the paint changes; mProgressTextSize keeps its construction value.
        mTextPaint.setTextSize(progressTextSize);
        invalidate();
    }

    public void setScaleHeight(float height) {
        mScaleHeight = height;
        mScalePaint.setStrokeWidth(height);
        mScaleSelectPaint.setStrokeWidth(height);
        invalidate();
    }

    public void setScaleWidth(float scaleWidth) {
        // The new width takes effect at the next onDraw, which recomputes the tick count and
        // angles.
        mScaleWidth = scaleWidth;
        invalidate();
    }

    public void setIntervalWidth(float intervalWidth) {
        mIntervalWidth = intervalWidth;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setProgressTextColor(int progressTextColor) {
        mTextPaint.setColor(progressTextColor);
        invalidate();
    }

    public void setScaleColor(int scaleColor) {
        mScalePaint.setColor(scaleColor);
        invalidate();
    }

    public void setScaleSelectColor(int scaleSelectColor) {
        mScaleSelectPaint.setColor(scaleSelectColor);
        invalidate();
    }
}
