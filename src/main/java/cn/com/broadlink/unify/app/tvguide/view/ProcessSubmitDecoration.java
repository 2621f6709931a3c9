/*
 * An item decoration that draws a vertical step indicator in a left gutter. Each item gets a
 * shadowed circle, and items that are not fake also get an icon bitmap drawn over the circle. A
 * divider-colored line runs down from each marker to the bottom of its item, except under the last
 * item. getItemOffsets reserves the gutter and spacing that onDrawOver paints into, and both index
 * mListData by adapter position.
 */
package cn.com.broadlink.unify.app.tvguide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLBitmapUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.CustomServerInfo;

import androidx.core.content.ContextCompat;

import java.util.List;

public class ProcessSubmitDecoration extends RecyclerView.ItemDecoration {

    public final Context   mContext;
    public final Paint     mPaint;
    public final Rect      mItemBounds;
    public final List<CustomServerInfo.ContentsDTO> mListData;

    /**
     * Pixel sizes are computed once, from the application context, when the decoration is created.
     */
    public final int dp1 = BLConvertUtils.dip2px(BLAppUtils.getApp(), 1.0F);
    public final int dp3 = BLConvertUtils.dip2px(BLAppUtils.getApp(), 3.0F);
    public final int dp8 = BLConvertUtils.dip2px(BLAppUtils.getApp(), 8.0F);
    public final int dp15 = BLConvertUtils.dip2px(BLAppUtils.getApp(), 15.0F);
    public final int dp16 = BLConvertUtils.dip2px(BLAppUtils.getApp(), 16.0F);
    public final int dp28 = BLConvertUtils.dip2px(BLAppUtils.getApp(), 28.0F);
    public final int dp48 = BLConvertUtils.dip2px(BLAppUtils.getApp(), 48.0F);

    /**
     * Built on the first draw of a non-fake item and reused afterwards.
     */
    public Bitmap mBitmap;

    public ProcessSubmitDecoration(Context context, List<CustomServerInfo.ContentsDTO> list) {
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mItemBounds = new Rect();
        mListData = list;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        outRect.left = dp48;
        outRect.bottom = dp15;
        if (pos == 0) {
            outRect.top = dp16;
        } else if (pos == mListData.size() - 1) {
            outRect.bottom = dp16;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // Shadow layers on shapes are only drawn with software rendering on older platform
        // versions.
        parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            mItemBounds.setEmpty();
            parent.getDecoratedBoundsWithMargins(childView, mItemBounds);
            int position = parent.getChildAdapterPosition(childView);
            // The adapter position is used as the index, so mListData must be the same list the
            // adapter shows.
            CustomServerInfo.ContentsDTO step = mListData.get(position);

            // The marker box starts 16dp right of the decorated left and 3dp below the child top.
            // The circle is centred 8dp further in (24dp, 11dp) with a 7dp radius, which sits
            // under the 16dp bitmap.
            float centerX = mItemBounds.left + dp16;
            float centerY = childView.getTop() + dp3;
            // The fake-step circle is filled with the paint's current color, which after the first
            // item is the divider color set at the end of the loop.
            if (step.isFake()) {
                int shadowColor = mContext.getResources().getColor(R.color.page_common_bg);
                mPaint.setShadowLayer(5f, 0, dp3, shadowColor);
                canvas.drawCircle(centerX + dp8, centerY + dp8, dp8 - dp1, mPaint);
                // The shadow is cleared so it does not fall on the bitmap or the connecting line.
                mPaint.clearShadowLayer();
            } else {
                if (mBitmap == null) {
                    Drawable drawable = ContextCompat.getDrawable(parent.getContext(), R.mipmap.icon_select_pre);
                    mBitmap = BLBitmapUtils.drawableToBitmap(drawable, dp16, dp16);
                }

                int shadowColor = mContext.getResources().getColor(R.color.them_normal_shadow_color);
                mPaint.setShadowLayer(5f, 0, dp3, shadowColor);
                canvas.drawCircle(centerX + dp8, centerY + dp8, dp8 - dp1, mPaint);
                mPaint.clearShadowLayer();
                canvas.drawBitmap(mBitmap, centerX, centerY, mPaint);
            }

            mPaint.setStrokeWidth(dp1);
            mPaint.setColor(parent.getContext().getResources().getColor(R.color.listDivideLine));
            if (position != mListData.size() - 1) {
                // The line sits halfway across the gutter. With a 48dp gutter that is 24dp, the
                // same x as the circle centre. It starts 28dp below the child top, past the
                // circle's lower edge at 18dp.
                float lineCenter = mItemBounds.left + ((childView.getLeft() - mItemBounds.left) >> 1);
                canvas.drawLine(lineCenter, childView.getTop() + dp28, lineCenter, childView.getBottom(), mPaint);
            }
        }
    }
}
