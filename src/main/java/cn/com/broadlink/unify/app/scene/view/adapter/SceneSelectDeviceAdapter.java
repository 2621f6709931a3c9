/*
 * Lets the user pick endpoints from a list for a scene, allowing a selection only among endpoints
 * that share one product id. A click toggles the endpoint in mSelectedList and then recomputes
 * mSelectedPid from the first entry left in it. It then tells the OnSelectionChangeListener and
 * redraws every row. onBindViewHolder reads the same two fields to draw the check mark and to
 * shade rows whose product id differs from the selection. refreshInitialSelections can seed both
 * fields from endpoint ids before the first bind.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectDeviceAdapter extends BLBaseRecyclerAdapter<BLEndpointInfo> {

    /**
     * Looked up on every bind to turn an endpoint's room id into a room name.
     */
    public BLRoomDataManager mRoomDataManager;

    /**
     * When false, tv_room's visibility is left as the layout sets it.
     */
    public boolean mIsShowRoom = true;

    /**
     * Membership is tested with contains, so it depends on BLEndpointInfo's equals.
     */
    public ArrayList<BLEndpointInfo> mSelectedList = new ArrayList<>();

    /**
     * Product id shared by every selected endpoint, or null when nothing is selected.
     */
    public String mSelectedPid;

    public OnSelectionChangeListener mOnSelectionChangeListener;

    public SceneSelectDeviceAdapter(List<BLEndpointInfo> beans, BLRoomDataManager roomDataManager) {
        super(beans);
        mRoomDataManager = roomDataManager;
        setListener();
    }

    private void setListener() {
        setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // A click is accepted when nothing is selected yet or the row has the same product
                // id; any other row only shows a toast.
                if (mSelectedPid == null || getItem(position).getProductId().equals(mSelectedPid)) {
                    BLEndpointInfo item = SceneSelectDeviceAdapter.this.getItem(position);
                    if (mSelectedList.contains(item)) {
                        mSelectedList.remove(item);
                    } else {
                        mSelectedList.add(item);
                    }
                    if (mSelectedList.isEmpty()) {
                        mSelectedPid = null;
                    } else {
                        // The first remaining entry decides the id. For example, with A and B of
                        // product P1 selected, unselecting A leaves [B] and the id stays P1; once
                        // the list is empty the id becomes null and any product can be picked
                        // again.
                        mSelectedPid = mSelectedList.get(0).getProductId();
                    }
                    if (mOnSelectionChangeListener != null) {
                        mOnSelectionChangeListener.onRefresh(mSelectedList);
                    }
                    // The whole list is redrawn, not just the clicked row, because a change of
                    // mSelectedPid changes the shading of every other row.
                    notifyDataSetChanged();
                } else {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_scene_select_same_device_type));
                }
            }
        });
    }

    public ArrayList<BLEndpointInfo> getSelectedList() {
        return mSelectedList;
    }

    /**
     * Appends, in adapter order, each endpoint whose id is in selectedIds, then takes the product
     * id of the first match. A null argument leaves the state as it is.
     */
    public void refreshInitialSelections(ArrayList<String> selectedIds) {
        if (selectedIds != null) {
            for (BLEndpointInfo endpointInfo : mBeans) {
                if (selectedIds.contains(endpointInfo.getEndpointId())) {
                    mSelectedList.add(endpointInfo);
                }
            }
            if (!mSelectedList.isEmpty()) {
                mSelectedPid = mSelectedList.get(0).getProductId();
            }
        }
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
        mOnSelectionChangeListener = onSelectionChangeListener;
    }

    @SuppressLint("ResourceType") @Override public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageView imageView = holder.itemView.findViewById(R.id.iv_icon);

        GlideApp.with(imageView).load(getItem(position).getIcon()).into(imageView);
        holder.setText(R.id.tv_name, getItem(position).getFriendlyName());
        ImageView selectView = holder.get(R.id.iv_select);
        selectView.setVisibility(View.VISIBLE);

        if (mSelectedList.contains(getItem(position))) {
            selectView.setImageResource(R.mipmap.icon_select_pre);
        } else {
            selectView.setImageResource(R.mipmap.icon_select_nor);
        }
        if (mIsShowRoom) {
            TextView tv = holder.get(R.id.tv_room);
            tv.setVisibility(View.VISIBLE);
            BLRoomInfo roomInfo = mRoomDataManager.roomInfo(getItem(position).getRoomId());
            tv.setText(roomInfo != null ? roomInfo.getName() : "");
        }
        RelativeLayout contentView = holder.get(R.id.rl_content);

        // Rows that cannot join the current selection get the listDivideLine colour, and all other
        // rows get common_white.
        if (mSelectedPid != null && !getItem(position).getProductId().equals(mSelectedPid)) {
            contentView.setBackgroundColor(contentView.getContext().getResources().getColor(R.color.listDivideLine));
        } else {
            contentView.setBackgroundColor(contentView.getContext().getResources().getColor(R.color.common_white));
        }
    }

    @Override public int layoutId(int position) {
        return R.layout.item_scene_room_device;
    }

    public interface OnSelectionChangeListener {
        void onRefresh(ArrayList<BLEndpointInfo> selectedList);
    }
}
