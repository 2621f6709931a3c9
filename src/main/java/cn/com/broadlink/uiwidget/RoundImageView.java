/*
 * Clips the image view's drawing to a rounded rectangle with a 6dp corner radius. The radius is
 * turned into pixels once, at construction. onDraw rebuilds the clip path from the current width
 * and height on every draw, so a change of size needs no extra handling.
 */
package cn.com.broadlink.uiwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture is clipped to rounded corners (6dp).
 */
public class RoundImageView extends AppCompatImageView {

    private final Path  mClipPath = new Path();
    private final RectF mRect     = new RectF();
    private final float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The save/restore pair keeps the clip from reaching any drawing after this view's own
        // content.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
