/*
 * Binds device rows for the room-delete screen, showing each endpoint's friendly name and its
 * icon.
 */
package cn.com.broadlink.unify.app.family.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.List;

public class RoomDeleteAdapter extends BLBaseRecyclerAdapter<BLEndpointInfo> {

    public Context mContext;

    public RoomDeleteAdapter(Context context, List<BLEndpointInfo> data) {
        super(data, R.layout.item_room_device_list);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        holder.setText(R.id.tv_device_name, getItem(i).getFriendlyName());
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_device_icon);
        // The icon is reloaded on every bind, so a recycled view does not keep the previous
        // device's image.
        BLImageLoader.load(mContext, getItem(i).getIcon()).into(imageView);
        // The divider is shown on every row except the last.
        holder.setVisible(R.id.view_divide, i != getItemCount() - 1);
    }
}
