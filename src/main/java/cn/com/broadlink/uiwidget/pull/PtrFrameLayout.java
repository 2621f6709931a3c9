/*
 * Lays out a header above a content view and slides both down by a shared offset, which touch
 * drags and a ValueAnimator both change through moveTo. dispatchTouchEvent sees each gesture
 * before the children do. Past the touch slop, it either leaves a sideways drag to the pager or
 * takes over the drag, cancelling the children's gesture and moving the offset at reduced speed.
 * On release, the status decides where the header animates. The status goes INIT → PREPARE →
 * LOADING → COMPLETE and back to INIT once the offset reaches 0, and each step is reported to the
 * header when it is a PtrUIHandler.
 */
package cn.com.broadlink.uiwidget.pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * Pull-to-refresh container. Dragging down (when the {@link PtrHandler} allows it) moves the
 * header and the content down; letting go past the header's height starts a refresh and calls
 * {@link PtrHandler#onRefreshBegin}. The caller ends it with {@link #refreshComplete()}.
 * The content is the first child that is not the header; there may be none.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * INIT is at rest, PREPARE is while pulled before a refresh, LOADING is while refreshing, and
     * COMPLETE lasts from refreshComplete until the header is back at 0.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** The finger moves this many times farther than the header. */
    private static final float RESISTANCE = 1.7f;
    /**
     * Milliseconds for every header animation, both opening to the header height and closing to 0.
     */
    private static final int DURATION_TO_CLOSE = 200;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private ViewPager mViewPager;
    private byte mStatus = PTR_STATUS_INIT;
    /**
     * Pixels the header and content are moved down; moveTo keeps it at 0 or more.
     */
    private int mOffset;
    private int mHeaderHeight;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Y of the last move event, shifted back by the part of a move that the resistance left
     * unused, so small moves are not lost.
     */
    private float mLastY;
    private boolean mIsDragging;
    /**
     * Set once a gesture is judged sideways; the rest of that gesture then goes to the children
     * and cannot start a pull.
     */
    private boolean mHorizontalMove;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Puts the header above the content; it is told the pull's progress if it is a
     * {@link PtrUIHandler}.
     */
    public void setHeaderView(View header) {
        // Replacing a header removes the old one, so there is a single header child.
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // A header without layout params fills the width and takes its own height.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // mHeaderView is assigned before adding, so onViewAdded does not take the header as
        // content.
        addView(header);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * A pager inside this layout: sideways drags go to it and never start a pull.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /**
     * How far the header is pulled down now, in pixels; 0 at rest.
     */
    public int getCurryPostion() {
        return mOffset;
    }

    /**
     * Shows the header and starts a refresh as if the user had pulled; does nothing while one runs.
     */
    public void autoRefresh() {
        if (mStatus == PTR_STATUS_LOADING) {
            return;
        }
        // Prepare comes first so the header resets its look, then the refresh starts, then the
        // header slides open to its full height.
        notifyPrepare();
        startRefresh();
        animateTo(headerHeight());
    }

    /**
     * Ends the running refresh and moves the header back.
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        if (mHeaderView instanceof PtrUIHandler) {
            ((PtrUIHandler) mHeaderView).onUIRefreshComplete(this);
        }
        animateTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    /**
     * The first child other than the header becomes the content; with none, mContent stays null
     * and onMeasure sizes the layout from the offset.
     */
    private void findContent() {
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContent = child;
                return;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && child != mHeaderView) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Removing the content promotes the next non-header child, if there is one.
        if (child == mContent) {
            findContent();
        }
    }

    private int headerHeight() {
        // Measures the header on demand when no layout pass has done so yet, e.g. autoRefresh
        // before the first layout.
        if (mHeaderHeight <= 0 && mHeaderView != null) {
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
        return mHeaderHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = 0;
        if (mHeaderView != null) {
            // The header gets the full width spec and as much height as it wants; that height is
            // the release distance for a pull.
            measureChild(mHeaderView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            contentHeight = mContent.getMeasuredHeight();
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = mContent.getMeasuredWidth();
            }
        }
        // Without content the pulled header itself is what this layout shows.
        int wanted = getPaddingTop() + getPaddingBottom() + (mContent != null ? contentHeight : mOffset);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            // The header's bottom edge sits at the content's top, so at offset 0 it is just above
            // the visible area; e.g. a 120 px header at offset 60 spans -60 to 60.
            int headerTop = top + mOffset - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(),
                    headerTop + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            mContent.layout(left, top + mOffset, left + mContent.getMeasuredWidth(),
                    top + mOffset + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, or with no header, touches go straight to the children.
        if (!isEnabled() || mHeaderView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mIsDragging = false;
                mHorizontalMove = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - mLastY;
                mLastY = y;
                // The direction is judged once per gesture, from the total move since the down
                // event rather than the last step.
                if (!mIsDragging && !mHorizontalMove) {
                    float totalX = Math.abs(ev.getX() - mDownX);
                    float totalY = Math.abs(y - mDownY);
                    // Sideways wins only when a pager is set and the horizontal move passes the
                    // slop and is larger than the vertical one.
                    if (mViewPager != null && totalX > mTouchSlop && totalX > totalY) {
                        mHorizontalMove = true;
                    } else if (totalY > mTouchSlop && mStatus != PTR_STATUS_COMPLETE) {
                        boolean pullDown = y > mDownY;
                        // With the header already out, e.g. during a refresh, a drag in either
                        // direction moves it. From rest, only a downward drag that the handler
                        // allows starts a pull; with no handler, none does.
                        if (mOffset > 0 || (pullDown && mPtrHandler != null
                                && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                            mIsDragging = true;
                            if (mAnimator != null) {
                                mAnimator.cancel();
                            }
                            // The children get a cancel so they drop the touch they had begun,
                            // such as a pressed item or their own scroll.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            // During a refresh the status stays LOADING; only a pull from rest
                            // moves it to PREPARE.
                            if (mStatus == PTR_STATUS_INIT) {
                                notifyPrepare();
                            }
                        }
                    }
                }
                if (mIsDragging) {
                    // E.g. dy 10 gives step (int)(10 / 1.7) = 5, and mLastY goes back by 10 - 5 ×
                    // 1.7 = 1.5, so the next move counts those 1.5 px again.
                    int step = (int) (dy / RESISTANCE);
                    mLastY -= dy - step * RESISTANCE;
                    moveTo(mOffset + step);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is released just like a lifted finger.
                if (mIsDragging) {
                    mIsDragging = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onRelease() {
        int header = headerHeight();
        // During a refresh, the header snaps back to its full height if it is still partly out, or
        // closes if a drag pushed it to 0.
        if (mStatus == PTR_STATUS_LOADING) {
            animateTo(mOffset > 0 ? header : 0);
        } else if (mStatus == PTR_STATUS_PREPARE && mOffset >= header && header > 0) {
            startRefresh();
            animateTo(header);
        } else {
            animateTo(0);
        }
    }

    private void notifyPrepare() {
        mStatus = PTR_STATUS_PREPARE;
        if (mHeaderView instanceof PtrUIHandler) {
            ((PtrUIHandler) mHeaderView).onUIRefreshPrepare(this);
        }
    }

    private void startRefresh() {
        mStatus = PTR_STATUS_LOADING;
        if (mHeaderView instanceof PtrUIHandler) {
            ((PtrUIHandler) mHeaderView).onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void moveTo(int offset) {
        // Offsets are clamped at 0, so dragging up past rest stops there.
        int target = Math.max(0, offset);
        if (target == mOffset) {
            return;
        }
        mOffset = target;
        // The header height is passed as the release point the header compares against.
        if (mHeaderView instanceof PtrUIHandler) {
            ((PtrUIHandler) mHeaderView).onUIPositionChange(this, mOffset, headerHeight());
        }
        requestLayout();
        invalidate();
        // Reaching 0 ends the cycle: the status returns to INIT unless a drag is still going or a
        // refresh is running.
        if (mOffset == 0 && !mIsDragging && mStatus != PTR_STATUS_LOADING) {
            reset();
        }
    }

    private void reset() {
        if (mStatus == PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_INIT;
        if (mHeaderView instanceof PtrUIHandler) {
            ((PtrUIHandler) mHeaderView).onUIReset(this);
        }
    }

    private void animateTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // No animation runs when the header is already there; a target of 0 still resets the
        // status, e.g. refreshComplete after a drag pushed the header to 0.
        if (target == mOffset) {
            if (target == 0) {
                reset();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(DURATION_TO_CLOSE);
        // Each frame goes through moveTo, so the header hears of every position and the last frame
        // at 0 resets the status.
        mAnimator.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The slide back was just cancelled, so a finished refresh jumps straight to 0, and
        // moveTo's reset then returns the status to INIT.
        if (mStatus == PTR_STATUS_COMPLETE) {
            moveTo(0);
        }
    }
}
