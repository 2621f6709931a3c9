/*
 * Binds endpoint records to a RecyclerView list built on BLBaseRecyclerAdapter, with one
 * item_widget_device row per endpoint. onBindViewHolder lets the base class bind first, then
 * showDeviceItem fills the row's icon, name, font weight and room label. The room comes from a
 * lookup through the adapter's single BLRoomDataManager. The bold flag is fixed once per adapter
 * from the device maker.
 */
package cn.com.broadlink.unify.app.widget.activity.adapter;

import android.graphics.Typeface;
import android.os.Build;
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

public class DeviceListAdapter extends BLBaseRecyclerAdapter<BLEndpointInfo> {

    /**
     * One room manager serves every bind, and each row asks it for its endpoint's room by id.
     */
    public BLRoomDataManager mBLRoomDataManager = new BLRoomDataManager();

    // Bold names everywhere except on HUAWEI and OPPO devices
    public boolean mBold = ! "HUAWEI".equals(Build.MANUFACTURER) && ! "OPPO".equals(Build.MANUFACTURER);

    public DeviceListAdapter(List<BLEndpointInfo> data) {
        super(data);
    }

    /**
     * Called from onBindViewHolder after the base class bind, so the values set here are the last
     * ones applied to the row.
     */
    private void showDeviceItem(BLBaseViewHolder viewHolder, BLEndpointInfo deviceInfo) {

        // The placeholder image stays in iv_icon until, or unless, the endpoint's icon loads into
        // it.
        BLImageLoader.loadBitmap(viewHolder.itemView.getContext(), deviceInfo.getIcon())
                .placeholder(R.mipmap.icon_homepage_equ)
                .into((ImageView) viewHolder.get(R.id.iv_icon));
        viewHolder.setText(R.id.tv_name, deviceInfo.getFriendlyName());
        ((TextView) viewHolder.get(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(mBold ? Typeface.BOLD : Typeface.NORMAL));

        // The drag handle in this row layout stays hidden in this list.
        viewHolder.setVisible(R.id.iv_drag, false);

        // The room name is shown only when a room is found for the endpoint's room id. Otherwise
        // tv_room is cleared, so a recycled row shows no other device's room.
        BLRoomInfo roomData = mBLRoomDataManager.roomInfo(deviceInfo.getRoomId());
        if (roomData != null) {
            viewHolder.setText(R.id.tv_room, roomData.getName());
        } else {
            viewHolder.setText(R.id.tv_room, "");
        }
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder viewHolder, int position) {
        // The base bind runs first, and the row contents are filled afterwards.
        super.onBindViewHolder(viewHolder, position);
        BLEndpointInfo item = getItem(position);
        showDeviceItem(viewHolder, item);
    }

    /**
     * Every position uses the same layout, whatever viewType is passed in.
     */
    @Override
    public int layoutId(int viewType) {
        return R.layout.item_widget_device;
    }
}
