/*
 * Binds room rows with the room name and the number of endpoints cached for that room, looked up
 * on every bind.
 */
package cn.com.broadlink.unify.app.family.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class RoomListAdapter extends BLBaseRecyclerAdapter<BLRoomInfo>{

    public BLEndpointDataManager mBLEndpointDataManager;

    public RoomListAdapter(List<BLRoomInfo> data, BLEndpointDataManager BLEndpointDataManager) {
        super(data, R.layout.item_room_management_list);
        mBLEndpointDataManager = BLEndpointDataManager;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        holder.setText(R.id.tv_room_name, getItem(i).getName());
        holder.setVisible(R.id.view_divide, i != getItemCount() - 1);

        // A cache read runs on each bind, so the count follows the cache without calling
        // notifyFamilyData-style setters.
        List<BLEndpointInfo> endpoints = mBLEndpointDataManager.endpointCacheListByRoom(getItem(i).getRoomid());
        // An empty list shows the localized "none" text; otherwise the count goes into the devices
        // text, for example 2 for two endpoints.
        holder.setText(R.id.tv_room_device_count, endpoints.isEmpty() ? BLMultiResourceFactory.text(R.string.common_roomset_none)
                : BLMultiResourceFactory.text(R.string.common_roomset_devices, endpoints.size()));
    }
}
