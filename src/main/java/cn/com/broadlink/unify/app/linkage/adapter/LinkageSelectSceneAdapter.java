/*
 * Shows a list of scene rows for picking one scene. Each Item can carry a section title, a scene
 * whose icon and name are shown, and an empty flag. The empty flag greys the row and makes it
 * ignore taps. The row whose scene ID equals mSelectSceneId shows a check mark. Tapping a
 * non-empty row passes its BLSceneInfo to the registered OnItemClickListener.
 */
package cn.com.broadlink.unify.app.linkage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

import java.util.List;

public class LinkageSelectSceneAdapter extends BLBaseRecyclerAdapter<LinkageSelectSceneAdapter.Item> {

    public Context mContext;

    public OnItemClickListener mOnItemClickListener;

    public String              mSelectSceneId;

    public LinkageSelectSceneAdapter(List<Item> dataList, Context context) {
        super(dataList);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Only stores the ID and redraws nothing, so rows show the new check mark only when they are
     * next bound.
     */
    public void setSelectSceneId(String id) {
        this.mSelectSceneId = id;
    }

    @Override
    public int layoutId() {
        return R.layout.item_linkage_select_scene;
    }

    @Override
    public void onBindViewHolder(final BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The text is set only when a title exists, and the next line hides the view with GONE
        // otherwise, so an untitled row takes no space for it.
        if (!TextUtils.isEmpty(getItem(position).getTitle())) {
            holder.setText(R.id.tv_title, getItem(position).getTitle());
        }
        holder.setVisible(R.id.tv_title, TextUtils.isEmpty(getItem(position).getTitle()) ? View.GONE : View.VISIBLE);
        ImageView ivIcon = holder.itemView.findViewById(R.id.iv_icon);
        // The default scene icon is given as the placeholder for this load.
        BLImageLoader.load(mContext, getItem(position).getSceneInfo().getIcon()).placeholder(R.mipmap.icon_scence_default).into(ivIcon);
        holder.setText(R.id.tv_name, getItem(position).getSceneInfo().getFriendlyName());
        // Empty rows get the title_bar_line colour instead of white, which matches the click guard
        // below that ignores them.
        if (getItem(position).isEmpty()) {
            holder.setBackgroundColor(R.id.ll_bg, mContext.getResources().getColor(R.color.title_bar_line));
        } else {
            holder.setBackgroundColor(R.id.ll_bg, mContext.getResources().getColor(R.color.common_white));
        }
        ImageView ivCheck = holder.itemView.findViewById(R.id.iv_check);
        // INVISIBLE rather than GONE keeps the check mark's space, so selected and unselected rows
        // lay out alike. A null mSelectSceneId checks no row, because equals returns false for it.
        ivCheck.setVisibility(getItem(position).getSceneInfo().getSceneId().equals(mSelectSceneId) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.findViewById(R.id.ll_bg).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The position is read when the tap happens, not fixed at bind time, so the item
                // fetched is the one now at this holder's place.
                if (!getItem(holder.getAdapterPosition()).isEmpty()) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getItem(holder.getAdapterPosition()).getSceneInfo());
                    }
                }
            }
        });
    }

    /**
     * Data for one row. Empty items still need a sceneInfo, because binding reads its icon, name
     * and ID for every row.
     */
    public static class Item {

        public boolean     empty;

        public String      title;

        public BLSceneInfo sceneInfo;

        public BLSceneInfo getSceneInfo() {
            return sceneInfo;
        }

        public void setSceneInfo(BLSceneInfo sceneInfo) {
            this.sceneInfo = sceneInfo;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BLSceneInfo sceneInfo);
    }

}
