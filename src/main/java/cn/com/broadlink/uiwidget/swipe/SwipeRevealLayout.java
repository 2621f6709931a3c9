package cn.com.broadlink.uiwidget.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that slides open to the left to reveal a hidden view at its right edge (for example a
 * delete button). The first child is the hidden view, the second the main view on top of it.
 * The row opens and closes by a horizontal drag (unless locked) or by {@link #open(boolean)} and
 * {@link #close(boolean)}.
 */
public class SwipeRevealLayout extends FrameLayout {

    private final int     mTouchSlop;
    private SwipeListener mSwipeListener;
    private boolean       mLockDrag;
    private boolean       mOpened;
    private boolean       mDragging;
    private float         mDownX;
    private float         mDownY;
    private float         mStartTranslation;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View secondaryView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int revealWidth() {
        View secondary = secondaryView();
        return secondary == null ? 0 : secondary.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View secondary = secondaryView();
        if (secondary != null) {
            // The hidden view sits at the right edge, under the main view.
            int width = secondary.getMeasuredWidth();
            int parentRight = right - left - getPaddingRight();
            secondary.layout(parentRight - width, secondary.getTop(), parentRight, secondary.getBottom());
        }
        View main = mainView();
        if (main != null && !mDragging) {
            main.setTranslationX(mOpened ? -revealWidth() : 0);
        }
    }

    public boolean isOpened() {
        return mOpened;
    }

    /** True when the hidden view is not revealed (not while it is being dragged). */
    public boolean isClosed() {
        return !mOpened && !mDragging;
    }

    /** Locked rows cannot be dragged open or closed (open and close still work). */
    public void setLockDrag(boolean lock) {
        mLockDrag = lock;
    }

    public void setSwipeListener(SwipeListener listener) {
        mSwipeListener = listener;
    }

    /** Reveals the hidden view, sliding when animated. */
    public void open(boolean animation) {
        moveTo(-revealWidth(), true, animation);
    }

    /** Covers the hidden view again, sliding when animated. */
    public void close(boolean animation) {
        moveTo(0, false, animation);
    }

    private void moveTo(float translation, final boolean open, boolean animation) {
        final View main = mainView();
        mOpened = open;
        if (main == null) {
            notifyState(open);
            return;
        }
        main.animate().cancel();
        if (!animation || !isAttachedToWindow()) {
            main.setTranslationX(translation);
            notifySlide();
            notifyState(open);
            return;
        }
        main.animate().translationX(translation).setDuration(200)
                .setUpdateListener(animator -> notifySlide())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        main.animate().setListener(null).setUpdateListener(null);
                        notifyState(open);
                    }
                }).start();
    }

    private void notifySlide() {
        View main = mainView();
        int width = revealWidth();
        if (mSwipeListener != null && main != null && width > 0) {
            mSwipeListener.onSlide(this, -main.getTranslationX() / width);
        }
    }

    private void notifyState(boolean open) {
        if (mSwipeListener != null) {
            if (open) {
                mSwipeListener.onOpened(this);
            } else {
                mSwipeListener.onClosed(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLockDrag || mainView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartTranslation = mainView().getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragging;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLockDrag || !mDragging) {
            return super.onTouchEvent(ev);
        }
        View main = mainView();
        int width = revealWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float translation = Math.max(-width, Math.min(0, mStartTranslation + ev.getX() - mDownX));
                main.setTranslationX(translation);
                notifySlide();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Past half of the hidden view's width it opens, else it closes.
                if (-main.getTranslationX() > width / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return true;
        }
    }

    /** Open, close and slide progress of the row. */
    public interface SwipeListener {

        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /** slideOffset: 0 closed to 1 fully open. */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }
}
