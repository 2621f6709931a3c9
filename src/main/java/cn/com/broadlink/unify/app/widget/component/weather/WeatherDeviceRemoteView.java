/*
 * Renders one device cell of the weather grid as a RemoteViews subclass. applyView starts a Glide
 * bitmap load for the endpoint icon and then waits in a loop until a callback clears
 * mInLoadPicture or 8000 ms pass. After that it sets whatever bitmap arrived and attaches a
 * fill-in intent naming the device and family. The two volatile fields are written by the load
 * callback and read by the waiting loop, which may run on different threads.
 */
package cn.com.broadlink.unify.app.widget.component.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RemoteViews;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class WeatherDeviceRemoteView extends RemoteViews {
    /**
     * Measured in milliseconds against System.currentTimeMillis differences.
     */
    public final int PIC_MAX_LOAD_TIME = 8000;

    public volatile Bitmap mSceneIconBitMap = null;
    /**
     * Starts true and is only ever set to false, so each instance waits at most once; the factory
     * makes a new instance per cell.
     */
    public volatile boolean mInLoadPicture = true;

    public WeatherDeviceRemoteView() {
        super(BLAppUtils.getAppPackageName(), R.layout.item_widget_weather_device);
    }

    public RemoteViews applyView(Context context, BLEndpointInfo info) {

        if (info != null) {
            long loadPictureTime = System.currentTimeMillis();
            BLImageLoader.loadBitmap(context, info.getIcon()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mSceneIconBitMap = resource;
                    mInLoadPicture = false;
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    mInLoadPicture = false;
                    mSceneIconBitMap = null;
                }
            });
            //widget 等待最长时间
            while (mInLoadPicture && (System.currentTimeMillis() - loadPictureTime < PIC_MAX_LOAD_TIME)) {

            }

            // If the wait ran out, the bitmap is still null and the icon is cleared; for example,
            // a load that finishes at 9 s arrives after this view was already built.
            setImageViewBitmap(R.id.icon_device, mSceneIconBitMap);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // These extras are merged into the ACTION_CLICK template that
            // WeatherDeviceListRemoteViews sets on the grid, so the provider learns which device
            // and family were tapped.
            bundle.putString("INTENT_DEVICE_DID", info.getEndpointId());
            bundle.putString("INTENT_FAMILY_ID", info.getFamilyId());
            intent.putExtras(bundle);
            setOnClickFillInIntent(R.id.icon_device, intent);
        } else {
            // Blank cell: no fill-in intent is set, so this icon carries no click.
            setImageViewBitmap(R.id.icon_device, null);
        }
        return this;
    }

}
