/*
 * Shows the state of a pull in a header row. While the user drags, the arrow turns half over when
 * the pull crosses the release point, and back when it returns. Once the refresh begins, the arrow
 * gives way to a spinner and a loading text, which hide again when the refresh completes. The
 * arrow comes back only on reset, so it stays hidden while the header slides away.
 */
package cn.com.broadlink.uiwidget.pull;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.tools.UIWidgetTextResourceProvider;
import cn.com.broadlink.uiwidget.R;

/**
 * Header of the classic pull layouts: an arrow that turns over once letting go would refresh, and a
 * spinner with a loading text while the refresh runs.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

    private final ImageView mArrowView;
    private final ProgressBar mProgressBar;
    private final TextView mTitleView;
    /**
     * Whether the last position seen was past the release point; it keeps the turn animation from
     * restarting on every move.
     */
    private boolean mOverRelease;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 16 dp in pixels; e.g. at density 2.0 it is 32 px, which makes the spinner 48 px square
        // and the text's left padding 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        mArrowView = new ImageView(context);
        addView(mArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        int size = padding * 3 / 2;
        addView(mProgressBar, new LayoutParams(size, size));
        mTitleView = new TextView(context);
        mTitleView.setPadding(padding / 2, 0, 0, 0);
        mTitleView.setVisibility(GONE);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the arrow image, the text colour and the spinner's drawable.
     */
    public void setStyle(int arrowResId, int textColor, Drawable progressDrawable) {
        mArrowView.setImageResource(arrowResId);
        mTitleView.setTextColor(textColor);
        // A null drawable keeps the spinner's current one.
        if (progressDrawable != null) {
            mProgressBar.setIndeterminateDrawable(progressDrawable);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mOverRelease = false;
        mArrowView.setRotation(0);
        mArrowView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTitleView.setVisibility(GONE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // A new pull starts from the reset look: the arrow is upright and visible, and the spinner
        // and text are hidden.
        onUIReset(frame);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mArrowView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mTitleView.setText(UIWidgetTextResourceProvider.getInstance().getText(R.string.common_general_load_ing));
        mTitleView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The arrow is left hidden; onUIReset shows it again once the header is back at rest.
        mProgressBar.setVisibility(GONE);
        mTitleView.setVisibility(GONE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, int offset, int releaseOffset) {
        // While refreshing the arrow is gone, so position changes are ignored.
        if (frame.isRefreshing()) {
            return;
        }
        // A releaseOffset of 0 means the header has no height yet, so the pull never counts as
        // past it. E.g. with release at 120 px, offset 119 is not over and 120 is.
        boolean over = releaseOffset > 0 && offset >= releaseOffset;
        if (over != mOverRelease) {
            mOverRelease = over;
            mArrowView.animate().rotation(over ? 180 : 0).setDuration(150).start();
        }
    }
}
