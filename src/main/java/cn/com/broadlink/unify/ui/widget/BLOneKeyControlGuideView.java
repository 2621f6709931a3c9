/*
 * Dims the whole screen except a rounded-rectangle cutout just below a target view, and places an
 * arrow, a tip text and a dismiss button next to that cutout. show() registers this view as a
 * global-layout listener on the target and adds it full-size to the content ViewGroup. On the
 * first layout where the target has a non-zero size, onGlobalLayout records its size and on-screen
 * position. Both addTipView and drawBackground derive their positions from that recorded state and
 * from the offset and rect fields. showGuideView builds the child views, sets dp-based offsets and
 * calls show(); hide() undoes show() and resets the measured flag.
 */
package cn.com.broadlink.unify.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class BLOneKeyControlGuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    public ViewGroup mContentView;
    public View      mTargetView;

    public View mBtnView;
    public View mImagArrowView;
    public View mTvGuidView;

    /**
     * Screen x and y of the target, filled by getLocationOnScreen; every tip margin and the cutout
     * rectangle are computed from these two values.
     */
    public int[] mLocation = new int[2];

    // 是否调用过测量设一可数据方法
    public boolean mIsMeatured = false;
    /**
     * Horizontal and vertical shift of the cutout. showGuideView sets x to -5dp, which widens the
     * cutout leftwards, and y to 5dp, which leaves a gap below the target.
     */
    public int     mOffsetX;
    public int     mOffsetY;
    /**
     * mRectX is the cutout's right edge measured from the target's left x, and mRectY is its
     * bottom edge measured from the target's top y, not from its bottom. Both also push the arrow
     * and tip positions.
     */
    public int     mRectX;
    public int     mRectY;
    public int     mTargetViewHeight;
    public int     mTargetViewWidth;

    // 控件前显示色 ,
    public int mBackgroundColor;
    public boolean mIsShow;

    public BLOneKeyControlGuideView(Context context) {
        super(context);
    }

    public void setBtnOk(View mBtnOk) {
        this.mBtnView = mBtnOk;
    }

    public void setContentView(ViewGroup mContentView) {
        this.mContentView = mContentView;
    }

    public void setGuidTipView(View mTvGuidView) {
        this.mTvGuidView = mTvGuidView;
    }

    public void setImgArrowView(View mImgArrowView) {
        this.mImagArrowView = mImgArrowView;
    }

    public void setOffSet(int offsetX, int offsetY) {
        this.mOffsetX = offsetX;
        this.mOffsetY = offsetY;
    }

    public void setRectWidthAndHeight(int width, int rectHightWidth) {
        this.mRectX = width;
        this.mRectY = rectHightWidth;
    }

    public void setTargetView(View mTargetView) {
        this.mTargetView = mTargetView;
    }

    public void show() {

        // Without a target no listener is added, so mIsMeatured stays false and onDraw never
        // paints the dim layer or adds tips.
        if (this.mTargetView != null) {
            mTargetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        // Setting a background, even a transparent one, lets this ViewGroup's onDraw run, which
        // draws the dim layer.
        this.setBackgroundColor(0);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // mContentView must already be set, and this view must not already have a parent, or
        // addView fails.
        this.mContentView.addView(this);
        this.mIsShow = true;
    }

    public void hide() {
        // Requires mTargetView to be non-null. Clearing mIsMeatured makes the next show() measure
        // the target again and re-add the tips.
        mTargetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.removeAllViews();
        this.mContentView.removeView(this);
        mIsMeatured = false;
        this.mIsShow = false;
    }

    public boolean isShow() {
        return this.mIsShow;
    }

    private void addTipView() {

        // Clears the previous children first, because onGlobalLayout can call this more than once
        // and re-adding a child that already has this parent would throw.
        removeAllViews();

        LayoutParams mImgParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With the target at (100, 200), height 40 and 1 px per dp, the values from showGuideView
        // give the arrow a left margin of 100 - 5 + 75 = 170 and a top margin of 200 + 40 + 110 =
        // 350.
        mImgParams.setMargins(mLocation[0] + mOffsetX + mRectX / 2, mLocation[1] + mTargetViewHeight + mRectY, 0, 0);

        if (mImagArrowView != null) {
            this.addView(mImagArrowView, mImgParams);
        }

        LayoutParams mTvParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same example: the tip's left margin is 100 - 10 + 150 = 240 and its top is 350 + 20 =
        // 370, to the right of and below the arrow.
        mTvParams.setMargins(mLocation[0] + 2 * mOffsetX + mRectX, mLocation[1] + mTargetViewHeight + mRectY + BLConvertUtils.dip2px(getContext(), 20), 0, 0);

        if (mTvGuidView != null) {
            this.addView(mTvGuidView, mTvParams);
        }

        LayoutParams maOkBtnParams = new LayoutParams(BLConvertUtils.dip2px(getContext(), 90), BLConvertUtils.dip2px(getContext(), 28));
        // The button is fixed at 90x28dp. Same example: left 240 + 50 = 290, top 350 + 120 = 470.
        maOkBtnParams.setMargins(mLocation[0] + 2 * mOffsetX + mRectX + BLConvertUtils.dip2px(getContext(), 50), mLocation[1] + mTargetViewHeight + mRectY + BLConvertUtils.dip2px(getContext(), 120), 0, 0);
        if (mBtnView != null) {
            this.addView(mBtnView, maOkBtnParams);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until onGlobalLayout has seen a target with non-zero size, so the
        // overlay stays transparent until then.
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
        // If the target still has zero size, the flag stays false. Location and tips are still
        // taken with the old size values, and this callback repeats on later layouts until a real
        // size arrives.
        if (mTargetView.getHeight() > 0 && mTargetView.getWidth() > 0) {
            mIsMeatured = true;
            mTargetViewWidth = mTargetView.getWidth();
            mTargetViewHeight = mTargetView.getHeight();
        }
        mTargetView.getLocationOnScreen(mLocation);
        addTipView();
    }

    private void drawBackground(Canvas canvas) {

        // A zero-sized canvas would make Bitmap.createBitmap throw, so drawing is skipped.
        if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return;
        }

        // A full-screen ARGB bitmap is allocated on every draw and recycled right after it is
        // copied to the screen.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        Paint paint = new Paint();

        // A zero color means no custom color, so the float_color resource is used.
        if (mBackgroundColor != 0) {
            paint.setColor(mBackgroundColor);
        } else {
            paint.setColor(getResources().getColor(R.color.float_color));
        }

        bitmapCanvas.drawRect(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight(), paint);

        Paint holePaint = new Paint();
        // CLEAR mode makes the pixels it covers fully transparent, which punches the cutout
        // through the dim layer.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        holePaint.setAntiAlias(true);

        RectF rect = new RectF();

        // Same example with offsets -5 and 5 and rect 150x110: left 95, top 245, right 250, bottom
        // 310.
        rect.left = mLocation[0] + mOffsetX;
        rect.top = mLocation[1] + mTargetViewHeight + mOffsetY;

        rect.right = mLocation[0] + mRectX;
        rect.bottom = mLocation[1] + mRectY;

        float round = BLConvertUtils.dip2px(getContext(), 20);

        bitmapCanvas.drawRoundRect(rect, round, round, holePaint);
        // The paint is reset and reused to draw a 2dp white outline along the same rounded
        // rectangle as the cutout.
        holePaint.reset();
        holePaint.setStyle(Paint.Style.STROKE);
        holePaint.setStrokeWidth(BLConvertUtils.dip2px(getContext(), 2));
        holePaint.setAntiAlias(true);
        holePaint.setColor(getResources().getColor(cn.com.broadlink.uiwidget.R.color.common_white));

        bitmapCanvas.drawRoundRect(rect, round, round, holePaint);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
    }

    public void showGuideView(Context context, ViewGroup contentView, View targetView) {

        // Hiding first detaches this view and its children, so calling showGuideView again does
        // not add it to a parent twice.
        if (mIsShow) {
            hide();
        }

        ImageView imgArrowView = new ImageView(context);
        imgArrowView.setImageResource(R.mipmap.pic_arrow_tips);
        imgArrowView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvTipView = new TextView(context);
        tvTipView.setText(BLMultiResourceFactory.text(R.string.common_control_one_button_light_home));
        LayoutParams tvTipViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTipView.setTextColor(getResources().getColor(cn.com.broadlink.uiwidget.R.color.text_color_white));
        tvTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTipView.setLayoutParams(tvTipViewParams);

        TextView btnOk = new TextView(context);
        btnOk.setText(BLMultiResourceFactory.text(R.string.common_general_button_i_know));
        btnOk.setTextColor(getResources().getColor(cn.com.broadlink.uiwidget.R.color.text_color_white));
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnOk.setGravity(Gravity.CENTER);

        btnOk.setBackgroundResource(R.drawable.shape_white_strike_trasparent_oval_bg);
        btnOk.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.setContentView(contentView);
        this.setTargetView(targetView);
        this.setImgArrowView(imgArrowView);
        this.setGuidTipView(tvTipView);
        this.setBtnOk(btnOk);

        setOffSet(-BLConvertUtils.dip2px(context, 5), BLConvertUtils.dip2px(context, 5));
        setRectWidthAndHeight(BLConvertUtils.dip2px(context, 150), BLConvertUtils.dip2px(context, 110));

        this.show();
        // A clickable full-screen overlay consumes touches, so views underneath do not react while
        // the guide is shown.
        this.setClickable(true);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is the only shown way to dismiss the guide.
                hide();
            }
        });
    }
}
