/*
 * Shows scanned Wi-Fi access points in a RecyclerView as one list drawn from mAllList. A
 * saved-networks heading, a found-networks heading and a closing hidden-network row are picked by
 * position, and every other row by its BLAPInfo's type. mSaveList is read only for its size, which
 * places the second heading, while mAllList supplies each row's SSID and signal. The progress flag
 * is shared state: showProgressBar and hideProgressBar flip it and rebind everything, and only the
 * found-networks heading reads it. Taps on any row go to one OnItemClickListener with the row's
 * current position and view type.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.data.controller.BLAPInfo;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class DeviceConfigApAdapter extends RecyclerView.Adapter<DeviceConfigApAdapter.ViewHolder> {

    /**
     * Row types returned by getItemViewType alongside values from BLAPInfo.getType(); a getType
     * value of 0 is drawn without a lock, and any other non-heading value is drawn with one.
     */
    public static int TITLE_TYPE_SAVE = 1001;
    public static int TITLE_TYPE_FIND = 1002;
    public static int FOOT_TYPE       = 1003;

    public final Context        mContext;
    public final List<BLAPInfo> mSaveList;
    public final List<BLAPInfo> mAllList;
    /**
     * Starts true, so the found-networks heading shows a spinner until hideProgressBar is called.
     */
    public       boolean        mShowProgressBar = true;
    public       OnItemClickListener mOnItemClickListener;

    public DeviceConfigApAdapter(Context context, List<BLAPInfo> saveList, List<BLAPInfo> allList) {
        this.mContext = context;
        this.mSaveList = saveList;
        this.mAllList = allList;
    }

    @Override
    public int getItemCount() {
        // One extra row beyond mAllList for the hidden-network footer, which sits at index
        // mAllList.size().
        return mAllList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so with an empty saved list position 0 returns the found
        // heading before the mSaveList.size() test is reached. Example: 2 saved entries and an
        // mAllList of size 6 give the save heading at 0, the find heading at 2 and the footer at
        // 6, while positions 1, 3, 4 and 5 use their BLAPInfo type.
        if (position == 0) {
            if (mSaveList.size() > 0) {
                return TITLE_TYPE_SAVE;
            } else {
                return TITLE_TYPE_FIND;
            }
        } else if (position == mSaveList.size()) {
            return TITLE_TYPE_FIND;
        } else if (position == mAllList.size()) {
            return FOOT_TYPE;
        } else {
            // Plain rows take their type from the access point itself, so mAllList indexes line up
            // one to one with adapter positions below the footer.
            return mAllList.get(position).getType();
        }
    }

    /**
     * Rebinds every row because the spinner lives on the found heading, whose position depends on
     * the saved list.
     */
    public void hideProgressBar() {
        mShowProgressBar = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void showProgressBar() {
        mShowProgressBar = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        // Every non-footer row, headings included, reads its text and signal from mAllList at the
        // same position.
        if (getItemViewType(position) != FOOT_TYPE) {
            viewHolder.mTVName.setText(mAllList.get(position).getSsid());
            // calculateSignalLevel with 3 levels yields 0, 1 or 2, and the stored RSSI is
            // sign-flipped first; 1 and 2 pick icon_wifi2 and icon_wifi3, and 0 falls to the
            // default icon_wifi1.
            int level = WifiManager.calculateSignalLevel(-mAllList.get(position).getRssi(), 3);
            switch (level) {
                case 1:
                    viewHolder.mIVWiFi.setImageResource(R.mipmap.icon_wifi2);
                    break;
                case 2:
                    viewHolder.mIVWiFi.setImageResource(R.mipmap.icon_wifi3);
                    break;
                default:
                    viewHolder.mIVWiFi.setImageResource(R.mipmap.icon_wifi1);
                    break;
            }

            // Rows are recycled, so each branch sets all three visibilities and the background
            // rather than relying on the inflated defaults.
            if (getItemViewType(position) == TITLE_TYPE_SAVE) {
                viewHolder.mIVLock.setVisibility(View.GONE);
                viewHolder.mIVWiFi.setVisibility(View.GONE);
                viewHolder.mProgressBar.setVisibility(View.GONE);
                viewHolder.mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.page_common_bg));
            } else if (getItemViewType(position) == TITLE_TYPE_FIND) {
                viewHolder.mIVLock.setVisibility(View.GONE);
                viewHolder.mIVWiFi.setVisibility(View.GONE);
                viewHolder.mProgressBar.setVisibility(mShowProgressBar ? View.VISIBLE : View.GONE);
                viewHolder.mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.page_common_bg));
            } else if (getItemViewType(position) == 0) {
                viewHolder.mIVWiFi.setVisibility(View.VISIBLE);
                viewHolder.mProgressBar.setVisibility(View.GONE);
                viewHolder.mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_white));
                viewHolder.mIVLock.setVisibility(View.GONE);
            } else {
                viewHolder.mIVWiFi.setVisibility(View.VISIBLE);
                viewHolder.mProgressBar.setVisibility(View.GONE);
                viewHolder.mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_white));
                viewHolder.mIVLock.setVisibility(View.VISIBLE);
            }

            viewHolder.mItemLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at click time, not captured at bind, so the
                        // callback gets the row's current index. -1 (RecyclerView.NO_POSITION)
                        // means the row is detached or pending removal, and the click is dropped.
                        int index = viewHolder.getAdapterPosition();
                        if (index != -1) {
                            mOnItemClickListener.onItemClick(v, index, getItemViewType(index));
                        }
                    }
                }
            });
        } else {
            viewHolder.mHideSsid.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi));
            viewHolder.mHideSsid.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    int index = viewHolder.getAdapterPosition();
                    if (index != -1) {
                        mOnItemClickListener.onItemClick(v, index, getItemViewType(index));
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The footer gets its own layout; every other type, including the two headings, shares the
        // access-point item layout.
        if (viewType != FOOT_TYPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_add_device_ap_wifi, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.foot_view_product_config_ap_list, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, int viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTVName;
        public ImageView mIVLock;
        public ImageView mIVWiFi;
        public ProgressBar mProgressBar;
        public RelativeLayout mItemLayout;
        public TextView mHideSsid;

        /**
         * Only views in the inflated layout are looked up, so footer holders leave the item fields
         * null and item holders leave mHideSsid null.
         */
        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if (viewType != FOOT_TYPE) {
                mTVName = itemView.findViewById(R.id.tv_name);
                mIVLock = itemView.findViewById(R.id.iv_lock);
                mIVWiFi = itemView.findViewById(R.id.iv_wifi);
                mProgressBar = itemView.findViewById(R.id.iv_progress);
                mItemLayout = itemView.findViewById(R.id.item_layout);
            } else {
                mHideSsid = itemView.findViewById(R.id.tv_hide_ssid);
            }
        }
    }
}
