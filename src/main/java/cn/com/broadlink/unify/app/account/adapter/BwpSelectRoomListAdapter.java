/*
 * Lists rooms and marks each room whose id appears in a selection list shared with the caller,
 * hiding the divider under the last row.
 */
package cn.com.broadlink.unify.app.account.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class BwpSelectRoomListAdapter extends BLBaseRecyclerAdapter<BLRoomInfo> {

    /**
     * The constructor replaces this with the caller's list, so caller and adapter hold the same
     * list, and edits to it show once the adapter is notified.
     */
    public List<BLRoomInfo> mSelectRoomList = new ArrayList<BLRoomInfo>();

    public BwpSelectRoomListAdapter(List<BLRoomInfo> data, List<BLRoomInfo> selectRoomList) {
        super(data, R.layout.item_bwp_room_list);
        this.mSelectRoomList = selectRoomList;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_room_name, getItem(position).getName());
        holder.setVisible(R.id.view_divide, position != getItemCount() - 1);
        holder.setVisible(R.id.tv_select, isSelect(getItem(position).getRoomid()));
    }

    /**
     * Compares room ids in a linear scan, so a room counts as selected even when the selection
     * holds a different object with the same id; each bind costs one pass over the selection.
     */
    private boolean isSelect(String roomId) {
        for (BLRoomInfo roomInfo : mSelectRoomList) {
            if (roomId.equals(roomInfo.getRoomid())) {
                return true;
            }
        }
        return false;
    }
}
