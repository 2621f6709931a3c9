/*
 * Lists TV devices, showing each endpoint's friendly name and, when the room lookup finds one, its
 * room name; otherwise the room label is hidden.
 */
package cn.com.broadlink.unify.app.tvguide.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import java.util.List;

public class TvDeviceListAdapter extends BLBaseRecyclerAdapter<BLEndpointInfo> {

    public BLRoomDataManager mRoomManager;

    public TvDeviceListAdapter(List<BLEndpointInfo> beans) {
        super(beans, R.layout.alert_item_tv_guide_device);
        mRoomManager = new BLRoomDataManager();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_device_name, getItem(position).getFriendlyName());
        // The room is looked up by the endpoint's room id on every bind; a null result hides the
        // label.
        BLRoomInfo roomInfo = mRoomManager.roomInfo(getItem(position).getRoomId());
        holder.setVisible(R.id.tv_room_name, roomInfo != null);
        if (roomInfo != null) {
            holder.setText(R.id.tv_room_name, roomInfo.getName());
        }
    }
}
