/*
 * Lists devices grouped by room, with a header per room and a selectable row per device. Tapping a
 * device toggles its endpoint in mSelectedList, passes the whole list to the listener and redraws
 * every row so the check icons follow. refreshInitialSelections preloads the selection by endpoint
 * id but does not itself redraw or call the listener. Selection checks use the list's contains and
 * remove, so they depend on how BLEndpointInfo defines equality.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.uiwidget.recyclerview.group.adapter.GroupedRecyclerViewAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.model.data.BLGroupList;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneRoomDevAdapter extends GroupedRecyclerViewAdapter {

    public List<BLGroupList<BLEndpointInfo>>       mGroups;
    /**
     * The current selection, in tap order; it is the same list passed to the listener and returned
     * by getSelectedList.
     */
    public ArrayList<BLEndpointInfo>               mSelectedList;
    public OnSelectionChangeListener               mOnSelectionChangeListener;

    public SceneRoomDevAdapter(Context context, List<BLGroupList<BLEndpointInfo>> GroupList) {
        super(context);
        this.mSelectedList = new ArrayList<>();
        this.mGroups = GroupList;
        setListener();
    }

    private void setListener() {
        // Registered once from the constructor, so every child tap goes through this toggle.
        setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BLBaseViewHolder holder, int groupPosition, int childPosition) {
                BLEndpointInfo info = mGroups.get(groupPosition).getList().get(childPosition);
                // A second tap on a selected endpoint removes it, so each tap flips that device's
                // state.
                if (mSelectedList.contains(info)) {
                    mSelectedList.remove(info);
                } else {
                    mSelectedList.add(info);
                }

                if (mOnSelectionChangeListener != null) {
                    mOnSelectionChangeListener.onRefresh(mSelectedList);
                }
                // A full redraw is used because only the check icon changes, and
                // onBindChildViewHolder recomputes it from mSelectedList.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroups.get(groupPosition).getList().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group shows a room header and no group has a footer, which is why the footer
        // layout is 0 and its bind is empty.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_scene_room_dev_group;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_scene_room_device;
    }

    @Override
    public void onBindHeaderViewHolder(BLBaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_name, mGroups.get(groupPosition).getName());
    }

    @Override
    public void onBindFooterViewHolder(BLBaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BLBaseViewHolder holder, int groupPosition, int childPosition) {
        ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
        // The default device icon is shown while the endpoint's icon loads or when none is set.
        BLImageLoader.load(icon.getContext(),mGroups.get(groupPosition).getList().get(childPosition).getIcon()).placeholder(R.mipmap.icon_homepage_equ).into(icon);
        holder.setText(R.id.tv_name, mGroups.get(groupPosition).getList().get(childPosition).getFriendlyName());
        ImageView imageViewSelect = holder.get(R.id.iv_select);
        // The select indicator is forced visible, then set to the checked or unchecked image from
        // the current selection.
        imageViewSelect.setVisibility(View.VISIBLE);
        if (mSelectedList.contains(mGroups.get(groupPosition).getList().get(childPosition))) {
            imageViewSelect.setImageResource(R.mipmap.icon_select_pre);
        } else {
            imageViewSelect.setImageResource(R.mipmap.icon_select_nor);
        }
    }

    /**
     * Returns the adapter's own list, so any change the caller makes alters the selection
     * directly.
     */
    public ArrayList<BLEndpointInfo> getSelectedList() {
        return mSelectedList;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        mOnSelectionChangeListener = listener;
    }

    public void refreshInitialSelections(ArrayList<String> initialSelectedDidList) {
        // A null or empty id list leaves the selection unchanged.
        if (initialSelectedDidList == null || initialSelectedDidList.isEmpty()) {
            return;
        }
        for (BLGroupList<BLEndpointInfo> roomGroup : mGroups) {
            for (BLEndpointInfo endpoint : roomGroup.getList()) {
                // Matches on endpoint id, adding every endpoint in every group whose id appears in
                // the given list.
                if (initialSelectedDidList.contains(endpoint.getEndpointId())) {
                    mSelectedList.add(endpoint);
                }
            }
        }
    }

    public interface OnSelectionChangeListener {
        void onRefresh(ArrayList<BLEndpointInfo> selectedList);
    }
}
