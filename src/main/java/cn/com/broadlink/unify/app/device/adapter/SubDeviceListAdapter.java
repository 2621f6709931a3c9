/*
 * Lists sub-devices as rows with an icon, a friendly name and an info line. The info line holds
 * the room name from the room data manager, with the MAC address appended when isRm is false.
 */
package cn.com.broadlink.unify.app.device.adapter;

import android.text.TextUtils;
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

public class SubDeviceListAdapter extends BLBaseRecyclerAdapter<BLEndpointInfo> {

    public BLRoomDataManager roomDataManager;
    public boolean isRm;
    public SubDeviceListAdapter(List<BLEndpointInfo> list, BLRoomDataManager roomDataManager, boolean isRm) {
        super(list);
        this.roomDataManager = roomDataManager;
        this.isRm = isRm;
    }

    @Override
    public int layoutId(){
        return R.layout.item_sub_device_list;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BLEndpointInfo item = getItem(position);
        ImageView devIcon = (ImageView) holder.get(R.id.dev_icon);
        TextView devName = (TextView) holder.get(R.id.dev_name);
        TextView devInfo = (TextView) holder.get(R.id.dev_info);
        // The icon loads as a bitmap, with the default equipment image as its placeholder.
        BLImageLoader.loadBitmap(holder.itemView.getContext(), item.getIcon()).placeholder(R.mipmap.icon_homepage_equ).into(devIcon);
        devName.setText(item.getFriendlyName());
        // The info line shows the room only when roomDataManager knows the device's room.
        BLRoomInfo roomInfo = roomDataManager.roomInfo(item.getRoomId());
        if (roomInfo != null){
            devInfo.setText(roomInfo.getName());
            // Room "Kitchen" with MAC "aa:bb" gives "Kitchen | aa:bb(MAC)". A null or empty MAC,
            // or isRm set to true, leaves only the room name.
            if (!TextUtils.isEmpty(item.getMac()) && !isRm) {
                devInfo.append(new StringBuilder(" | ").append(item.getMac()).append("(MAC)").toString());
            }
        } else {
            // The line is cleared explicitly because a recycled row would otherwise keep the
            // previous device's text.
            devInfo.setText("");
        }
    }
}
