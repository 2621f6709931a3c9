/*
 * Binds IBGDeviceServiceInfo entries into rows laid out by item_ibg_external_device_list, showing
 * each device's name plus a line with its IP and sub-device count; the base adapter supplies the
 * holder and item lookup.
 */
package cn.com.broadlink.unify.app.device_ibg.adapter;

import android.widget.TextView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class IBGExternalDeviceListAdapter extends BLBaseRecyclerAdapter<IBGDeviceServiceInfo> {

    public IBGExternalDeviceListAdapter(List<IBGDeviceServiceInfo> data) {
        super(data);
    }

    @Override
    public int layoutId() {
        return R.layout.item_ibg_external_device_list;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder viewHolder, int position) {
        // Base binding runs first, so the fields set below override anything it set on the same
        // views.
        super.onBindViewHolder(viewHolder, position);
        final IBGDeviceServiceInfo item = getItem(position);

        TextView devName = viewHolder.get(R.id.dev_name);
        devName.setText(item.getName());
        TextView devInfo = viewHolder.get(R.id.dev_info);
        // A null sub-device list counts as 0, so an entry with 3 sub-devices shows its IP, a
        // comma, then the localized devices text formatted with 3.
        devInfo.setText(item.getIp() + "," + BLMultiResourceFactory.text(R.string.common_roomset_devices, item.getSubdevice_list() == null ? 0 : item.getSubdevice_list().size()));

    }
}
