package cn.com.broadlink.uiwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

/**
 * A wheel picker of whole numbers (or of displayed texts, one per value), built on the platform
 * {@link NumberPicker}. It can show a hint text, such as a unit, beside the selected row.
 */
public class NumberPickerView extends NumberPicker {

    private final Paint mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mHintText;
    private OnValueChangeListener mOnValueChangeListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHintPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        mHintPaint.setTextAlign(Paint.Align.LEFT);
        setWillNotDraw(false);
    }

    /**
     * Text drawn right of the selected row; null or empty draws nothing.
     */
    public void setHintText(String hintText) {
        mHintText = hintText;
        invalidate();
    }

    /**
     * Called with the old and the new value whenever the selected value changes, by the user or by
     * {@link #smoothScrollToValue}.
     */
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
        super.setOnValueChangedListener(listener == null ? null
                : (NumberPicker picker, int oldVal, int newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    /**
     * Moves the wheel to the given value (clamped to the range) and tells the value listener.
     */
    public void smoothScrollToValue(int value) {
        int target = Math.max(getMinValue(), Math.min(getMaxValue(), value));
        int old = getValue();
        if (target == old) {
            return;
        }
        setValue(target);
        if (mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, old, target);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mHintText)) {
            return;
        }
        String[] displayed = getDisplayedValues();
        int index = getValue() - getMinValue();
        String selected = displayed != null && index >= 0 && index < displayed.length
                ? displayed[index] : String.valueOf(getValue());
        mHintPaint.setColor(0xFF333333);
        float x = getWidth() / 2f + mHintPaint.measureText(selected) / 2f + mHintPaint.getTextSize() / 2f;
        Paint.FontMetrics metrics = mHintPaint.getFontMetrics();
        float y = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(mHintText, x, y, mHintPaint);
    }

    /**
     * Told the old and new value when the selection changes.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
