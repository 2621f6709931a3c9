/*
 * Binds a mixed list of discovered items (network devices, endpoint records, IR device records,
 * Wi-Fi scan results and BLE device info) into one row layout. Each bind first takes a pid from
 * the two item types that carry one, asks the injected provider for product info, and, when it
 * finds some, shows the product's icon, name and model. Otherwise it falls back to a name and icon
 * chosen by the item's runtime type and hides the model. The selected row is a single index held
 * here; setSelectPostion only stores it, so the caller must trigger a rebind for the check mark to
 * move.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import android.net.wifi.ScanResult;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.IRDeviceIconHelper;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import java.util.List;

/**
 * 发现的设备列表
 */

public class ProbeDeviceListAdpter extends BLBaseRecyclerAdapter<Parcelable> {

    /**
     * -1 marks no selection because bound positions are never negative; it is compared with each
     * bound position at the end of onBindViewHolder.
     */
    public int mSelectPosition = -1;

    /**
     * May be null, in which case no product lookup happens and every row takes the per-type
     * fallback.
     */
    public DeviceProducProvider mDeviceProducProvider;

    public int getSelectPostion() {
        return mSelectPosition;
    }

    /**
     * Stores the index only and notifies nothing, so visible rows keep their old check mark until
     * they are rebound.
     */
    public void setSelectPostion(int position) {
        this.mSelectPosition = position;
    }

    public ProbeDeviceListAdpter(List<Parcelable> list, DeviceProducProvider deviceProducProvider) {
        super(list, R.layout.find_device_list_item);
        mDeviceProducProvider = deviceProducProvider;
    }

    /**
     * Strips one pair of surrounding double quotes, so a quoted SSID Home becomes Home. The length
     * check stops a lone quote character from counting as both start and end, which would call
     * substring(1, 0) and throw. Null, empty or unquoted values are returned unchanged.
     */
    private String dealSSid(String scanSsid) {
        if (!TextUtils.isEmpty(scanSsid) && scanSsid.length() > 1 && scanSsid.startsWith("\"") && scanSsid.endsWith("\"")) {
            return scanSsid.substring(1, scanSsid.length() - 1);
        }
        return scanSsid;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        String pid = null;

        // Only these two types expose a pid; for every other type pid stays null and the provider
        // is never consulted.
        if (getItem(position) instanceof BLDNADevice) {
            pid = ((BLDNADevice) getItem(position)).getPid();
        } else if (getItem(position) instanceof FastconEndpointInfo) {
            pid = ((FastconEndpointInfo) getItem(position)).getPid();
        }

        BLProductInfo productInfo = null;
        if (mDeviceProducProvider != null && pid != null) {
            productInfo = mDeviceProducProvider.productInfo(pid);

        }

        // Views are recycled, so the BLE badge is cleared on every bind and only the BLE branch
        // turns it back on.
        holder.setVisible(R.id.iv_ble, false);

        if (productInfo != null) {

            ImageView deviceIcon = holder.get(R.id.device_icon);
            BLImageLoader.load(deviceIcon.getContext(), productInfo.getShortcuticon()).into(deviceIcon);

            holder.setText(R.id.device_name, productInfo.getName());
            holder.setText(R.id.device_model, productInfo.getModel());
            // The model view is shown again explicitly because the fallback branch hides it on a
            // holder that may be reused here.
            holder.setVisible(R.id.device_model, View.VISIBLE);

        } else {
            holder.setVisible(R.id.device_model, View.GONE);
            if (getItem(position) instanceof BLDNADevice) {
                holder.setText(R.id.device_name, ((BLDNADevice) getItem(position)).getName());
                holder.setImageResource(R.id.device_icon, R.mipmap.pic_broadlink_wifi_device);
            } else if (getItem(position) instanceof FastconEndpointInfo) {
                // Endpoint records without product info show their did, not a name.
                holder.setText(R.id.device_name, ((FastconEndpointInfo) getItem(position)).getDid());
                holder.setImageResource(R.id.device_icon, R.mipmap.pic_broadlink_wifi_device);
            } else if (getItem(position) instanceof IRDeviceInfo) {
                // IR records get their icon from the helper's result through the image loader
                // instead of the fixed Wi-Fi picture.
                IRDeviceInfo irDeviceInfo = (IRDeviceInfo) getItem(position);
                holder.setText(R.id.device_name, irDeviceInfo.getName());

                ImageView deviceIcon = holder.get(R.id.device_icon);
                BLImageLoader.load(deviceIcon.getContext(), IRDeviceIconHelper.showIcon(irDeviceInfo)).into(deviceIcon);

            } else if (getItem(position) instanceof ScanResult) {
                // Scan results report SSIDs wrapped in quotes, which dealSSid removes before
                // display.
                holder.setText(R.id.device_name, dealSSid(((ScanResult) getItem(position)).SSID));
                holder.setImageResource(R.id.device_icon, R.mipmap.pic_broadlink_wifi_device);
            } else if (getItem(position) instanceof BLEDeviceInfo) {
                // Only BLE items show the badge that was hidden at the start of the bind.
                holder.setVisible(R.id.iv_ble, true);
                holder.setText(R.id.device_name, ((BLEDeviceInfo) getItem(position)).getName());
                holder.setImageResource(R.id.device_icon, R.mipmap.pic_broadlink_wifi_device);
            }
        }

        holder.setVisible(R.id.img_select, mSelectPosition == position);
    }


    /**
     * Supplies product info for a pid; a null return sends the row to the per-type fallback.
     */
    public interface DeviceProducProvider {

        BLProductInfo productInfo(String pid);

    }
}
