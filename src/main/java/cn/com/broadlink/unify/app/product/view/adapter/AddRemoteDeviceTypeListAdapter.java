/*
 * Binds device type entries into rows of a layout the caller supplies, setting each row's title,
 * description and icon from a drawable resource id.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.DeviceTypeData;

import java.util.List;

public class AddRemoteDeviceTypeListAdapter extends BLBaseRecyclerAdapter<DeviceTypeData> {

    public AddRemoteDeviceTypeListAdapter(List<DeviceTypeData> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.dev_name, getItem(position).getTitle());
        holder.setText(R.id.tv_room, getItem(position).getDesc());
        holder.setImageResource(R.id.iv_icon, getItem(position).getPic());
    }
}
