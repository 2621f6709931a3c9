/*
 * Binds discovered Roku device records into rows that show each device's user-given name and host.
 * The row layout comes from the layoutId override rather than the constructor.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import roku.discovery.model.DeviceInfo;

import java.util.List;

/**
 * roku设备列表适配器
 */
public class RokuDeviceListAdapter extends BLBaseRecyclerAdapter<DeviceInfo> {

    public RokuDeviceListAdapter(List<DeviceInfo> list) {
        super(list);
    }

    @Override
    public int layoutId() {
        return R.layout.item_roku_device;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        holder.setText(R.id.tv_name, getItem(position).userDeviceName);
        holder.setText(R.id.tv_ip, getItem(position).host);

        // The isTv flag picks the TV icon; every other device gets the box icon.
        holder.setImageResource(R.id.iv_device_icon, getItem(position).isTv ? R.mipmap.icon_roku_tv : R.mipmap.icon_roku_box);
    }
}
