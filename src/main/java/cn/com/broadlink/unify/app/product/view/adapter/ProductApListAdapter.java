/*
 * Lists Wi-Fi scan results as SSID rows with a three-step signal icon, followed by one footer row
 * offering a "cannot find" entry. The item count is the list size plus one, and the footer sits at
 * index equal to the list size. The view type chosen there drives which layout is inflated and
 * which views the holder looks up. Both row kinds report clicks with the adapter position and view
 * type, so the listener can tell the footer from an AP row.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class ProductApListAdapter extends RecyclerView.Adapter<ProductApListAdapter.ViewHolder> {

    public List<ScanResult> mApWifiList;
    public Context          mContext;
    /**
     * These are not final; their values only have to differ so the two row kinds can be told
     * apart.
     */
    public static  int ITEM_TYPE = 1001;
    public static  int FOOT_TYPE = 1002;
    public OnItemClickListener mOnItemClickListener;

    public ProductApListAdapter(Context context, List<ScanResult> list) {
        mContext = context;
        mApWifiList = list;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows one row; the list itself must
        // not be null.
        return mApWifiList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three results, positions 0 to 2 are AP rows and position 3 is the footer.
        if (position == mApWifiList.size()) {
            return FOOT_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE) {
            ScanResult scanResult = mApWifiList.get(position);
            holder.apSsidName.setText(scanResult.SSID);
            // The listener is replaced on each bind and reads getAdapterPosition at click time, so
            // it reports the row's current position rather than the one captured when it was
            // bound.
            holder.itemLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), getItemViewType(holder.getAdapterPosition()));
                    }
                }
            });

            int numLevels = 3;
            // calculateSignalLevel maps the RSSI into 0 to numLevels - 1, here 0, 1 or 2, so 2
            // (strongest) shows icon_wifi3 and 0 falls to the default icon_wifi1.
            int level = WifiManager.calculateSignalLevel(scanResult.level, numLevels);
            switch (level) {
                case 2:
                    holder.imgWifi.setImageResource(R.mipmap.icon_wifi3);
                    break;
                case 1:
                    holder.imgWifi.setImageResource(R.mipmap.icon_wifi2);
                    break;
                default:
                    holder.imgWifi.setImageResource(R.mipmap.icon_wifi1);
                    break;
            }
        } else {
            holder.apSsidName.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_cannot_find_ssid));
            // The footer's click goes on the text view because the footer holder never looks up
            // itemLayout, which stays null.
            holder.apSsidName.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), getItemViewType(holder.getAdapterPosition()));
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ITEM_TYPE) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.product_ap_list_item_view, parent, false);
        } else {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.product_ap_list_foot_view, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView         apSsidName;
        public ImageView        imgWifi;
        public RelativeLayout   itemLayout;

        /**
         * Footer holders only fill apSsidName; imgWifi and itemLayout stay null, so binding code
         * must not touch them for the footer.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == ITEM_TYPE) {
                apSsidName = (TextView) itemView.findViewById(R.id.ap_ssid_name);
                imgWifi = (ImageView) itemView.findViewById(R.id.img_wifi);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            } else {
                apSsidName = (TextView) itemView.findViewById(R.id.txt_no_find);
            }
        }
    }
}
