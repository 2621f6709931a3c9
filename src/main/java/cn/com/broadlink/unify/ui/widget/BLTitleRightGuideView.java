/*
 * Dims the screen with a circular hole over a target view and shows an arrow, a fixed-width tip
 * text and a button to the left of and below the target. show() adds this view to a FrameLayout
 * and listens for global layouts on the target. The first layout where the target has a non-zero
 * size records its size and screen position and lays out the tips. onDraw paints the dim layer and
 * hole only after that measurement; hide() removes everything and resets the flag.
 */
package cn.com.broadlink.unify.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.app.R;

public class BLTitleRightGuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    public FrameLayout mContentView;
    public View        mTargetView;

    public View     mBtnView;
    public View     mImagArrowView;
    public TextView mTvGuidView;

    public Context mContext;

    /**
     * Screen x and y of the target's top-left corner; every tip margin and the hole centre are
     * based on it.
     */
    public int[] mLocation = new int[2];

    // 是否调用过测量设一可数据方法
    public boolean mIsMeatured = false;

    /**
     * Target size, captured once in onGlobalLayout and used for tip margins and the hole radius.
     */
    public int mTargetViewHeight;
    public int mTargetViewWidth;

    public BLTitleRightGuideView(Context context) {
        super(context);
        mContext = context;
    }

    public void setBtnOk(View mBtnOk) {
        this.mBtnView = mBtnOk;
    }

    public void setContentView(FrameLayout mContentView) {
        this.mContentView = mContentView;
    }

    public void setGuidTipView(TextView mTvGuidView) {
        this.mTvGuidView = mTvGuidView;
    }

    public void setImgArrowView(View mImgArrowView) {
        this.mImagArrowView = mImgArrowView;
    }

    public void setTargetView(View mTargetView) {
        this.mTargetView = mTargetView;
    }

    public void show() {

        if (this.mTargetView != null) {
            // The tips and the hole depend on this listener; without a target, nothing beyond the
            // empty overlay appears.
            mTargetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        this.setBackgroundColor(Color.TRANSPARENT);

        // No layout params are set here, so the FrameLayout's defaults apply, which fill the
        // parent and let the dim layer cover the whole content.
        this.mContentView.addView(this);
    }

    public void hide() {
        // Requires mTargetView to be non-null. Clearing mIsMeatured lets a later show() measure
        // the target again.
        mTargetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        this.removeAllViews();
        this.mContentView.removeView(this);
        mIsMeatured = false;
    }

    private void addTipView() {

        removeAllViews();

        // 引导箭头
        LayoutParams mImgParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Example: target at x = 900, y = 100, 48px square: the arrow's left margin is 876 and its
        // top is 148, just under the target and shifted left by half its width.
        mImgParams.setMargins(mLocation[0] - mTargetViewWidth / 2, mLocation[1] + mTargetViewHeight, 0, 0);

        if (mImagArrowView != null) {
            this.addView(mImagArrowView, mImgParams);
        }

        // 引导语
        LayoutParams mTvParams = new LayoutParams(BLConvertUtils.dip2px(mContext, 173), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text box is 173dp wide and its left margin is arrow x minus 173dp, so its right edge
        // lines up with the arrow's left margin; it starts 40dp below the target.
        mTvParams.setMargins(mLocation[0] - mTargetViewWidth / 2 - BLConvertUtils.dip2px(mContext, 173), mLocation[1] + mTargetViewHeight + BLConvertUtils.dip2px(mContext, 40), 0, 0);

        if (mTvGuidView != null) {
            this.addView(mTvGuidView, mTvParams);
        }

        // The button is added in a posted runnable, after the current callback returns, so its top
        // can be based on the tip's getHeight() rather than a fixed value.
        this.post(new Runnable() {
            @Override
            public void run() {
                LayoutParams maOkBtnParams = new LayoutParams(BLConvertUtils.dip2px(getContext(), 90), BLConvertUtils.dip2px(getContext(), 28));
                // Left is arrow x minus 123dp, which is 50dp right of the text's left edge. Top is
                // 60dp below the target plus the tip height, or 0 without a tip.
                maOkBtnParams.setMargins(mLocation[0] - mTargetViewWidth / 2 - BLConvertUtils.dip2px(mContext, 123), mLocation[1] + mTargetViewHeight + BLConvertUtils.dip2px(mContext, 60) + (mTvGuidView != null ? mTvGuidView.getHeight() : 0), 0, 0);
                // mBtnView must be set before the runnable runs, because it is added without a
                // null check.
                BLTitleRightGuideView.this.addView(mBtnView, maOkBtnParams);
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsMeatured) {
            return;
        }

        if (null == mTargetView) {
            return;
        }

        drawBackground(canvas);
    }

    @Override
    public void onGlobalLayout() {

        if (mIsMeatured) {
            return;
        }
        // Unlike the one-key guide, the position is read and the tips are added only once the
        // target has a real size, and this happens a single time per show.
        if (mTargetView.getHeight() > 0 && mTargetView.getWidth() > 0) {
            mIsMeatured = true;
            mTargetViewWidth = mTargetView.getWidth();
            mTargetViewHeight = mTargetView.getHeight();
            mTargetView.getLocationOnScreen(mLocation);
            addTipView();
        }
    }

    private void drawBackground(Canvas canvas) {

        // A full-screen bitmap is created on every draw and recycled after it is copied to the
        // canvas.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.guide_bg_color));
        bitmapCanvas.drawRect(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight(), paint);

        Paint holePaint = new Paint();
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        holePaint.setAntiAlias(true);

        // Example: target at (900, 100), 48x48: centre (924, 124). With integer halves the radius
        // is sqrt(24*24 + 24*24) / 2 ≈ 16.97, which is half of half the diagonal.
        float x = mLocation[0] + mTargetViewWidth / 2;
        float y = mLocation[1] + mTargetViewHeight / 2;
        float radius = (float) Math.sqrt(mTargetViewWidth / 2 * (mTargetViewWidth / 2) + (mTargetViewHeight / 2) * (mTargetViewHeight / 2)) / 2;
        // Enlarged by 2dp so the hole edge sits slightly outside the computed circle.
        float radiusAnim = radius + BLConvertUtils.dip2px(mContext, 2);
        // The CLEAR paint makes the circle fully transparent, so the target shows through the dim
        // layer.
        bitmapCanvas.drawCircle(x, y, radiusAnim, holePaint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        bitmap.recycle();

    }
}
