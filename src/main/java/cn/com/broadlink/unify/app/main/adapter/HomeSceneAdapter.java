/*
 * Shows scenes in the home page's top strip and tracks each scene's execution status by id, so a
 * running scene shows a progress indicator and a dimmed icon. An entry without a scene id is
 * treated as a one-key item whose icon field holds a drawable resource id. A tap on a one-key item
 * goes to onOneKeyClick. A tap on a real scene goes to onClick, together with whether that scene
 * was running when its row was last bound.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneExecuteStatus;

import java.util.HashMap;
import java.util.List;

public class HomeSceneAdapter extends BLBaseRecyclerAdapter<BLSceneInfo> {

    public OnItemClickListener            mOnItemClickListener;

    /**
     * Maps a scene id to its latest execution status. This class only adds or overwrites entries
     * and never removes them.
     */
    public HashMap<String, String>        mSceneExcStatusMap = new HashMap<>();

    public HomeSceneAdapter(List<BLSceneInfo> datas) {
        super(datas, R.layout.item_home_top_scene);
    }

    /**
     * Records the status and then rebinds the whole list, so a single scene update refreshes every
     * visible row.
     */
    public void notifyDataSetChanged(String sceneId, String status) {
        mSceneExcStatusMap.put(sceneId, status);
        super.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final BLBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_name, getItem(position).getFriendlyName());

        final ImageView sceneIcon = holder.get(R.id.iv_icon);
        LinearLayout lvItem = holder.get(R.id.item_layout);

        // An empty scene id marks a one-key entry. Its icon string is parsed as an int resource
        // id; a non-numeric value is caught and leaves whatever image the view already had.
        if (TextUtils.isEmpty(getItem(position).getSceneId())) {
            holder.setVisible(R.id.pb_loading, false);
            // Alpha is reset here because a recycled view may have been dimmed for a running
            // scene.
            sceneIcon.setAlpha(255);
            try {
                sceneIcon.setImageResource(Integer.parseInt(getItem(position).getIcon()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            lvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onOneKeyClick(sceneIcon, getItem(holder.getAdapterPosition()));
                    }
                }
            });
        } else {
            BLImageLoader.load(sceneIcon.getContext(), getItem(position).getIcon())
                    .placeholder(R.mipmap.icon_scence_default)
                    .into(sceneIcon);

            // The status is read at bind time and captured by the click handler, so the delay flag
            // reflects the last rebind, not the moment of the tap.
            final String executeState = mSceneExcStatusMap.get(getItem(position).getSceneId());
            if (SceneExecuteStatus.isRunning(executeState)) {
                holder.setVisible(R.id.pb_loading, true);
                // A running scene's icon drops to an alpha of 50 out of 255 and goes back to 255
                // once the status is no longer running.
                sceneIcon.setAlpha(50);
            } else {
                holder.setVisible(R.id.pb_loading, false);
                sceneIcon.setAlpha(255);
            }

            lvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int pos = holder.getAdapterPosition();
                        // Skips taps while the holder has no valid position, such as
                        // RecyclerView.NO_POSITION (-1) during removal.
                        if (pos >= 0 && pos < getItemCount()) {
                            mOnItemClickListener.onClick(getItem(pos),
                                    SceneExecuteStatus.isRunning(executeState));
                        }
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {

        /**
         * delay is true when the scene was running as of the last bind.
         */
        void onClick(BLSceneInfo data, boolean delay);

        void onOneKeyClick(View sceneIcon, BLSceneInfo sceneInfo);
    }
}
