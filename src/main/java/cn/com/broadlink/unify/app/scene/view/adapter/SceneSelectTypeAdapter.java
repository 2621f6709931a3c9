/*
 * Shows a grid or list of scene types, each styled entirely by resource names carried in its
 * SceneDescriptionInfo. The private helpers turn those names into resource ids in the app's
 * package with getIdentifier. onBindViewHolder uses those ids to set the icon, the localized title
 * and the title colour. It also sets a rounded background built by getRoundRectDrawable.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class SceneSelectTypeAdapter extends BLBaseRecyclerAdapter<SceneDescriptionInfo> {



    /**
     * Same list object that is passed to the superclass, indexed directly by adapter position.
     */
    public List<SceneDescriptionInfo> mSceneDescritpionInfos;
    public Context mContext;

    public SceneSelectTypeAdapter(Context context,List<SceneDescriptionInfo> beans) {
        super(beans);
        this.mSceneDescritpionInfos = beans;
        mContext = context;
    }

    /**
     * Returns 0 when no colour of that name exists, and getColor(0) then throws
     * Resources.NotFoundException, so every name in the data must match a colour resource.
     */
    private int getColorById(String id) {
        return mContext.getResources().getIdentifier(id, "color", BLAppUtils.getApp().getPackageName());
    }

    private int getSceneTypeIconResId(final SceneDescriptionInfo sceneDescriptionInfo) {
        return mContext.getResources().getIdentifier(sceneDescriptionInfo.getSceneTypeIcon(), "mipmap", BLAppUtils.getApp().getPackageName());
    }

    private int getSceneTypeNameResId(final SceneDescriptionInfo sceneDescriptionInfo) {
        return mContext.getResources().getIdentifier(sceneDescriptionInfo.getDefaultNameId(), "string", BLAppUtils.getApp().getPackageName());
    }

    /**
     * Truncates rather than rounds, for example 4dp at density 2.75 gives 11, and at density 1.5
     * it gives 6.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    public GradientDrawable getRoundRectDrawable(int color) {
        int r = dp2px(4f);
        // Eight values are four corners, each with an x and a y radius, so all corners get the
        // same rounding.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};

        GradientDrawable drawable = new GradientDrawable();

        drawable.setCornerRadii(outerR);

        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);

        return drawable;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SceneDescriptionInfo sceneDescriptionInfo = mSceneDescritpionInfos.get(position);

        // getDrawable fails with Resources.NotFoundException when the icon name does not match a
        // mipmap resource.
        holder.setImageDrawable(R.id.img_scene_type, mContext.getResources().getDrawable(getSceneTypeIconResId(sceneDescriptionInfo)));

        holder.setText(R.id.name_scene_type, BLMultiResourceFactory.text(getSceneTypeNameResId(sceneDescriptionInfo)));

        holder.setTextColor(R.id.name_scene_type, mContext.getResources().getColor(getColorById(sceneDescriptionInfo.getDefaultNameColor())));

        RelativeLayout itemView = holder.get(R.id.item_view);



        itemView.setBackgroundDrawable(getRoundRectDrawable(mContext.getResources().getColor(getColorById(sceneDescriptionInfo.getItemBg()))));

    }

    @Override
    public int layoutId() {
        return R.layout.item_scene_select_type;
    }
}
