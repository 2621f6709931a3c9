/*
 * Builds one row of the scene widget list from a BLSceneInfo: the scene name, its icon, an overlay
 * for the control state, and a click fill-in intent carrying the scene id. The icon load is
 * asynchronous, so applyView blocks until a load callback stores the bitmap or the time limit
 * passes, then sets whatever bitmap is stored. The row returns itself as the RemoteViews to use.
 */
package cn.com.broadlink.unify.app.widget.component.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class SceneItemRemoteView extends RemoteViews {

    public final String TAG                     = "SceneItemRemoteView";
    /**
     * Upper bound of the icon wait: 8 * 1000 = 8000 milliseconds.
     */
    public final int    PIC_MAX_LOAD_TIME       = 8 * 1000;
    public       Bitmap mSceneIconBitMap        = null;
    /**
     * Written by the load callbacks and read by the waiting loop; volatile makes the loop see the
     * callback's write.
     */
    public volatile boolean  mInLoadPicture         = true;

    public SceneItemRemoteView() {
        super(BLAppUtils.getAppPackageName(), R.layout.item_widget_scene_info);
    }

    public RemoteViews applyView(Context context, BLSceneInfo sceneInfo, WidgetConstants.ControlState controlState) {

        // A null scene yields null and leaves the views unchanged.
        if (null == sceneInfo) {
            return null;
        }

        // 设置场景名称
        setTextViewText(R.id.tv_device_name, sceneInfo.getFriendlyName());
        setTextColor(R.id.tv_device_name, ContextCompat.getColor(context, R.color.text_emphasis));

        long startTime = System.currentTimeMillis();

        // The callbacks set mSceneIconBitMap and clear mInLoadPicture; the loop after this call
        // spins until that happens or 8000 ms pass since startTime, and the icon then set is
        // whatever bitmap was last stored, which is null after a failed load.
        BLImageLoader.loadBitmap(context, sceneInfo.getIcon()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                mInLoadPicture = false;
                mSceneIconBitMap = null;
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mSceneIconBitMap = resource;
                mInLoadPicture = false;
            }
        });

        // 最多等待8S图片加载结束
        while (mInLoadPicture && (System.currentTimeMillis() - startTime) < PIC_MAX_LOAD_TIME);

        // 设置图标
        setImageViewBitmap(R.id.iv_device_icon, mSceneIconBitMap);

        // Overlay by state: CONTROLLING shows the progress bar and the controlling layer, SUCCESS
        // and FAIL hide progress and show a layer plus a result icon, and NONE or anything else
        // hides all three views.
        switch (controlState) {
            case CONTROLLING:
                BLLogUtils.i(TAG, "updateWidgetState CONTROLLING");

                setViewVisibility(R.id.pb_control, View.VISIBLE); // 进度图标
                setViewVisibility(R.id.iv_control_state, View.VISIBLE);
                setViewVisibility(R.id.iv_control_result, View.GONE);

                setImageViewResource(R.id.iv_control_state, R.drawable.shape_widget_scene_controlling_float_layer);
                break;
            // Every branch sets the visibility of all three views, so a row reused from an earlier
            // state shows no stale overlay.
            case SUCCESS:
                BLLogUtils.i(TAG, "updateWidgetState SUCCESS");
                setViewVisibility(R.id.pb_control, View.GONE); // 进度图标
                setViewVisibility(R.id.iv_control_state, View.VISIBLE);
                setViewVisibility(R.id.iv_control_result, View.VISIBLE);

                setImageViewResource(R.id.iv_control_result, R.mipmap.icon_widget_ctrl_success);
                setImageViewResource(R.id.iv_control_state, R.drawable.shape_widget_scene_control_success_float_layer);
                break;
            case FAIL:
                BLLogUtils.i(TAG, "updateWidgetState FAIL");
                setViewVisibility(R.id.pb_control, View.GONE); // 进度图标
                setViewVisibility(R.id.iv_control_state, View.VISIBLE);
                setViewVisibility(R.id.iv_control_result, View.VISIBLE);

                setImageViewResource(R.id.iv_control_result, R.mipmap.icon_widget_ctrl_fail);
                setImageViewResource(R.id.iv_control_state, R.drawable.shape_widget_scene_control_fail_float_layer);
                break;
            case NONE:
            default:
                BLLogUtils.i(TAG, "updateWidgetState default");
                setViewVisibility(R.id.pb_control, View.GONE);
                setViewVisibility(R.id.iv_control_state, View.GONE);
                setViewVisibility(R.id.iv_control_result, View.GONE);
                break;
        }

        // 填充到模板
        Intent fillInIntent = new Intent();
        Bundle extras = new Bundle();
        extras.putString(WidgetConstants.INTENT_SCENE_ID, sceneInfo.getSceneId());
        fillInIntent.putExtras(extras);
        setOnClickFillInIntent(R.id.layout_content, fillInIntent);
        return this;
    }

}
