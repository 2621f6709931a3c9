/*
 * Binds BLEndpointInfo entries into rows showing each endpoint's icon, friendly name and room
 * name. Room names are resolved on every bind through the BLRoomDataManager supplied by the
 * caller, so they reflect that manager's data at bind time.
 */
package cn.com.broadlink.unify.app.device_ibg.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import java.util.List;

public class IBGSubDeviceListAdapter extends BLBaseRecyclerAdapter<BLEndpointInfo> {

    public BLRoomDataManager roomDataManager;

    public IBGSubDeviceListAdapter(List<BLEndpointInfo> data, BLRoomDataManager roomDataManager) {
        super(data);
        this.roomDataManager = roomDataManager;
    }

    @Override
    public int layoutId() {
        return R.layout.item_ibg_sub_device_list;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        BLEndpointInfo item = getItem(position);
        ImageView imageViewDevice = viewHolder.get(R.id.dev_icon);
        TextView textViewName = viewHolder.get(R.id.dev_name);
        TextView textViewLastOfflineTime = viewHolder.get(R.id.dev_info);

        // The placeholder stays when the icon is missing or cannot be loaded.
        BLImageLoader.loadBitmap(viewHolder.itemView.getContext(), item.getIcon())
                .placeholder(R.mipmap.icon_homepage_equ)
                .into(imageViewDevice);
        textViewName.setText(item.getFriendlyName());
        // The room is looked up by the endpoint's room id on each bind rather than cached with the
        // item.
        BLRoomInfo blRoomInfo = roomDataManager.roomInfo(item.getRoomId());
        // dev_info shows the room name, or is cleared when the room id resolves to no room.
        if (blRoomInfo != null) {
            textViewLastOfflineTime.setText(blRoomInfo.getName());
        } else {
            // Clearing explicitly matters because rows are recycled; without it a row could keep
            // the room name of an earlier endpoint.
            textViewLastOfflineTime.setText("");
        }

    }
}
