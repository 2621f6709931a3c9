/*
 * Shows devices found during configuration in three kinds of row: rows with a known product, a
 * title row, and rows for devices with no product that show only their LAN address. Product rows
 * form a single selection, kept as the device id in mSelectDeviceId. Tapping one stores its id,
 * rebinds all rows so only its check mark shows, and notifies the listener, which can then read
 * the chosen Item through getSelectItem. Tapping a no-product row hands its device to the listener
 * instead.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;

import java.util.List;

public class ConfigDeviceListAdapter extends BLBaseRecyclerAdapter<ConfigDeviceListAdapter.Item> {
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_NO_PRODUCT_TITLE = 1;
    public static final int TYPE_NO_PRODUCT = 2;

    /**
     * Device id of the selected product row; the empty string means nothing is selected.
     */
    public String mSelectDeviceId = "";

    public OnItemSelectListener mOnItemSelectListener;

    public Context mContext;

    public ConfigDeviceListAdapter(List<Item> beans, Context context) {
        super(beans);
        mContext = context;
    }

    @Override
    public int layoutId(int position) {
        if (position == 0) {
            return R.layout.find_device_list_item;
        } else if (position == 1) {
            return R.layout.item_smart_config_list_title;
        } else {
            return R.layout.item_smart_config_list;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!TextUtils.isEmpty(getItem(position).getTitle())) {
            return TYPE_NO_PRODUCT_TITLE;
        } else if (getItem(position).getProduct() != null) {
            return TYPE_PRODUCT;
        } else {
            return TYPE_NO_PRODUCT;
        }
    }

    public Item getSelectItem() {
        // Returns the first item whose device id equals the stored id, or null when nothing is
        // selected or no item still holds that device.
        if (!TextUtils.isEmpty(mSelectDeviceId)) {
            for (Item item : mBeans) {
                if (item.getDevice() != null && mSelectDeviceId.equals(item.getDevice().getDid())) {
                    return item;
                }
            }
        }
        return null;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final int itemViewType = getItemViewType(position);
        if (TYPE_PRODUCT == itemViewType) {
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.device_icon);
            BLImageLoader.load(mContext ,getItem(position).getProduct().getShortcuticon()).into(imageView);
            holder.setText(R.id.device_name, getItem(position).getProduct().getName());
            holder.setText(R.id.device_model, getItem(position).getProduct().getModel());
            // Product rows need a non-null device, because its id is compared with the selection
            // to show or hide img_select.
            holder.setVisible(R.id.img_select, getItem(position).getDevice().getDid().equals(mSelectDeviceId) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Reads the holder's current position at tap time rather than the bound one;
                    // -1 is RecyclerView.NO_POSITION, meaning the row is no longer in the adapter,
                    // and such a tap is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != -1) {
                        mSelectDeviceId = getItem(position).getDevice().getDid();
                        // Rebinding every row is what clears the check mark of the previously
                        // selected row.
                        ConfigDeviceListAdapter.this.notifyDataSetChanged();
                        if (mOnItemSelectListener != null) {
                            mOnItemSelectListener.onItemSelect();
                        }
                    }
                }
            });
        } else if (TYPE_NO_PRODUCT_TITLE == itemViewType) {
            holder.setText(R.id.tv, getItem(position).getTitle());
        } else {
            String ip = getItem(position).getDevice().getLanaddr();
            if (ip == null) {
                ip = "";
            }
            if (ip.contains("@")) {
                String[] ips = ip.split("@");
                ip = ips[0];
            }
            ip = "IP:" + ip;
            holder.setText(R.id.tv, ip);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != -1 && mOnItemSelectListener != null) {
                        mOnItemSelectListener.onNoProductItemSelect(getItem(position).getDevice());
                    }
                }
            });
        }
    }

    /**
     * Holder for one row; which of its fields are set decides the row's view type in
     * getItemViewType.
     */
    public static class Item {
        public BLProductInfo product;
        public BLDNADevice   device;
        public String        title;

        public BLDNADevice getDevice() {
            return device;
        }

        public BLProductInfo getProduct() {
            return product;
        }

        public String getTitle() {
            return title;
        }

        public void setDevice(BLDNADevice device) {
            this.device = device;
        }

        public void setProduct(BLProductInfo product) {
            this.product = product;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * onItemSelect carries no data, so the receiver reads the choice through getSelectItem;
     * onNoProductItemSelect gets the tapped device directly.
     */
    public interface OnItemSelectListener {
        void onItemSelect();

        void onNoProductItemSelect(BLDNADevice device);
    }
}
