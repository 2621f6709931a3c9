/*
 * Shows scene categories as a list of icons and reports taps by position through an optional
 * OnItemClickListener. onCreateViewHolder inflates the category layout, and ViewHolder looks up
 * the icon and the clickable container once. onBindViewHolder then loads the icon and binds the
 * click for that position.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.SceneClassifyInfo;

import java.util.List;

public class SceneCategoryAdapter extends RecyclerView.Adapter<SceneCategoryAdapter.ViewHolder> {

    public List<SceneClassifyInfo> mSceneClassifyInfos;

    public OnItemClickListener mOnItemClickListener;
    public Context             mContext;

    public SceneCategoryAdapter(Context mContext, List<SceneClassifyInfo> sceneClassifyInfoList) {
        this.mSceneClassifyInfos = sceneClassifyInfoList;
        this.mContext = mContext;
    }


    @Override
    public SceneCategoryAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_scene_category_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SceneClassifyInfo sceneClassifyInfo = mSceneClassifyInfos.get(position);
        // The default scene icon is shown until the category image loads.
        BLImageLoader.load(mContext, sceneClassifyInfo.getIcon())
                .placeholder(R.mipmap.icon_scence_default)
                .into(holder.iconView);

        // Because of the holder's own itemView field, the tap target is the item_view container,
        // not the row root. The listener is replaced on each bind so it captures the current
        // position, and taps do nothing while no listener is set.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSceneClassifyInfos.size();
    }


    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView      iconView;
        /**
         * Declared with the same name as RecyclerView.ViewHolder.itemView, so access through this
         * class reaches the inner container rather than the row root.
         */
        public LinearLayout   itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            this.itemView = (LinearLayout) itemView.findViewById(R.id.item_view);
        }
    }
}
