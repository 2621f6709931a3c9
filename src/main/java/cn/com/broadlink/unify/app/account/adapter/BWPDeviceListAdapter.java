/*
 * Binds a list of endpoints into rows that show each endpoint's icon, its friendly name and the
 * name of its room. The room name comes from the room data manager passed in at construction, so
 * that manager must be in place before any row is bound.
 */
package cn.com.broadlink.unify.app.account.adapter;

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

public class BWPDeviceListAdapter extends BLBaseRecyclerAdapter<BLEndpointInfo> {

    /**
     * Used on every bind to turn an endpoint's room id into a room, so a null manager would make
     * the first bind fail.
     */
    public BLRoomDataManager roomDataManager;
    public boolean           isRm;

    public BWPDeviceListAdapter(List<BLEndpointInfo> data, BLRoomDataManager roomDataManager) {
        super(data);
        this.roomDataManager = roomDataManager;
    }

    @Override
    public int layoutId() {
        return R.layout.item_bwp_curt_device_list;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        BLEndpointInfo blEndpointInfo = getItem(position);

        ImageView icon = holder.get(R.id.dev_icon);
        TextView name = holder.get(R.id.dev_name);
        TextView info = holder.get(R.id.dev_info);

        // The placeholder shows while this endpoint's icon loads, so a recycled row does not keep
        // showing the previous endpoint's image in the meantime.
        BLImageLoader.loadBitmap(holder.itemView.getContext(),blEndpointInfo.getIcon())
        .placeholder(R.mipmap.icon_homepage_equ)
        .into(icon);

        name.setText(blEndpointInfo.getFriendlyName());
        // The room is looked up by room id on every bind, and the info line shows its name when
        // that id resolves to a room and is cleared otherwise.
        BLRoomInfo blRoomInfo = roomDataManager.roomInfo(blEndpointInfo.getRoomId()) ;
        if (blRoomInfo != null) {
            info.setText(blRoomInfo.getName());
        } else {
            // Clearing is needed because rows are recycled; without it a row would keep the room
            // name of an earlier endpoint.
            info.setText("");
        }
    }
}
