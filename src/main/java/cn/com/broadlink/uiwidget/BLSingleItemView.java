package cn.com.broadlink.uiwidget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One row of a settings list: a title on the left, a value, an optional right image and a right
 * arrow, and a divider under the row. {@link #showProgressView()} shows a spinner in place of the
 * value until the next {@link #setValue}.
 */
public class BLSingleItemView extends LinearLayout {

    /** Position of the row in its group; the bottom row draws no divider. */
    public static final String POSITION_TOP = "top";
    public static final String POSITION_MIDDLE = "middle";
    public static final String POSITION_BOTTOM = "bottom";

    private final TextView mTextView;
    private final TextView mValueView;
    private final ProgressBar mProgressBar;
    private final ImageView mRightImgView;
    private final ImageView mArrowView;
    private final View mDividerView;

    public BLSingleItemView(Context context) {
        this(context, null);
    }

    public BLSingleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BLSingleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = dp(16);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(52));
        row.setPadding(padding, 0, padding, 0);

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(mTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mValueView = new TextView(context);
        mValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mValueView.setGravity(Gravity.END);
        // A long value takes at most half the screen and ends in an ellipsis, so the title keeps its words.
        mValueView.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);
        mValueView.setSingleLine();
        mValueView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueParams.setMargins(dp(8), 0, dp(8), 0);
        row.addView(mValueView, valueParams);

        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        row.addView(mProgressBar, new LayoutParams(dp(20), dp(20)));

        mRightImgView = new ImageView(context);
        mRightImgView.setVisibility(GONE);
        row.addView(mRightImgView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mArrowView = new ImageView(context);
        mArrowView.setImageResource(R.mipmap.icon_arrow_right);
        row.addView(mArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mDividerView = new View(context);
        mDividerView.setBackgroundColor(Color.parseColor("#1F000000"));
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.leftMargin = padding;
        addView(mDividerView, dividerParams);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Sets the title. */
    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    /** Sets the title; the form the page text injection looks up by reflection. */
    public void setText(String text) {
        mTextView.setText(text);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    /** Sets the title colour. */
    public void setTexColor(int color) {
        mTextView.setTextColor(color);
    }

    /** Sets the value text and hides the spinner shown by {@link #showProgressView()}. */
    public void setValue(CharSequence value) {
        mProgressBar.setVisibility(GONE);
        mValueView.setVisibility(VISIBLE);
        mValueView.setText(value);
    }

    /** Sets the hint the value shows while it is empty; the form the page text injection looks up. */
    public void setHint(String hint) {
        mValueView.setHint(hint);
    }

    /** The value text, never null. */
    public String getValue() {
        return mValueView.getText().toString();
    }

    public void setValueColor(int color) {
        mValueView.setTextColor(color);
    }

    /** Shows a spinner in place of the value until the next {@link #setValue}. */
    public void showProgressView() {
        mValueView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    /** Shows the image on the right; 0 hides it. */
    public void setRightImg(int resId) {
        if (resId == 0) {
            mRightImgView.setImageDrawable(null);
            mRightImgView.setVisibility(GONE);
        } else {
            mRightImgView.setImageResource(resId);
            mRightImgView.setVisibility(VISIBLE);
        }
    }

    /** Shows the row (VISIBLE) or takes it out of the layout (GONE). */
    public void setVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightArrowVisibility(boolean visible) {
        mArrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Takes View.VISIBLE, INVISIBLE or GONE. */
    public void setBottomDividerVisibility(int visibility) {
        mDividerView.setVisibility(visibility);
    }

    /**
     * Places the row in its group: {@link #POSITION_BOTTOM} hides the divider, any other value
     * shows it.
     */
    public void setPosition(String position) {
        setBottomDividerVisibility(POSITION_BOTTOM.equals(position) ? GONE : VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
        mValueView.setEnabled(enabled);
    }
}
