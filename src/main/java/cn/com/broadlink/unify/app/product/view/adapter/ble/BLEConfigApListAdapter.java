/*
 * Feeds a RecyclerView that lists BLEWiFiInfo networks under a saved-networks title row and a
 * found-networks title row, then ends with a footer for a hidden network. getItemViewType picks
 * each row's kind from its position and the sizes of the two lists. onCreateViewHolder, the
 * ViewHolder constructor and onBindViewHolder all branch on that same type. As a result, footer
 * holders carry only the footer text view, and every other holder carries only the row views.
 * Clicks go to the registered OnItemClickListener with the position and type, and showProgressBar
 * and hideProgressBar toggle the scan spinner on the found title.
 */
package cn.com.broadlink.unify.app.product.view.adapter.ble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.libs.ble.data.BLEWiFiInfo;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class BLEConfigApListAdapter extends RecyclerView.Adapter<BLEConfigApListAdapter.ViewHolder> {

    /**
     * View-type codes for the saved title, the found title and the footer. Ordinary network rows
     * use their getEncrypt() value as the view type instead, and binding treats 0 as unlocked and
     * any other value as locked.
     */
    public static int           TITLE_TYPE_SAVE = 1001;
    public static int           TITLE_TYPE_FIND = 1002;
    public static int           FOOT_TYPE       = 1003;
    public OnItemClickListener  mOnItemClickListener;
    public final  Context         mContext;
    /**
     * Only its size is read, and that size sets the index of the found-networks title row.
     */
    public final  List<BLEWiFiInfo> mSaveList;
    /**
     * Needs an entry at every non-footer index, title rows included, because onBindViewHolder
     * reads an SSID from it at each of those positions.
     */
    public final  List<BLEWiFiInfo> mAllList;
    /**
     * Read only when binding the found-networks title. It starts true, so the spinner shows until
     * hideProgressBar is called.
     */
    public        boolean         mShowProgressBar = true;

    public BLEConfigApListAdapter(Context context, List<BLEWiFiInfo> saveList, List<BLEWiFiInfo> allList) {
        this.mContext = context;
        this.mSaveList = saveList;
        this.mAllList = allList;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, which sits at index mAllList.size().
        return mAllList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: position 0 is the saved title if any saved entries exist, otherwise
        // the found title; next, the index equal to the saved count is the found title; then the
        // last index is the footer. Example with 3 saved entries and 10 in mAllList: index 0 is
        // the saved title, 3 is the found title, 10 is the footer, and 1, 2 and 4 to 9 return
        // their encrypt value.
        if (position == 0) {
            // 如果收藏列表有数据
            if (mSaveList.size() > 0) {
                return TITLE_TYPE_SAVE;
            } else {
                return TITLE_TYPE_FIND;
            }
        }
        if (position == mSaveList.size()) {
            return TITLE_TYPE_FIND;
        }
        if (position == mAllList.size()) {
            return FOOT_TYPE;
        }

        return mAllList.get(position).getEncrypt();
    }

    /**
     * 隐藏 wifi 扫描 progressBar
     */
    public void hideProgressBar() {
        mShowProgressBar = false;
        // Rebinds every row, because the flag is only read while a title row is being bound.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 显示 wifi 扫描 progressBar
     */
    public void showProgressBar() {
        mShowProgressBar = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The type is recomputed from the position here, so it must agree with the type the
        // holder's layout was inflated for.
        int viewType = getItemViewType(position);
        if (viewType == FOOT_TYPE) {
            viewHolder.mHideSsid.setText(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi));
            viewHolder.mHideSsid.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Reads the holder's current position at click time instead of the bound one,
                    // so a row that moved since binding still reports its right index. NO_POSITION
                    // means the holder is no longer tied to an item, and then the click is
                    // dropped.
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, position, getItemViewType(position));
                    }
                }
            });
        } else {
            viewHolder.mTVName.setText(mAllList.get(position).getSsid());

            // hide wifi icon
            viewHolder.mIVWiFi.setVisibility(View.GONE);

            // 已保存网络标题的样式
            if (getItemViewType(position) == TITLE_TYPE_SAVE) {
                viewHolder.mIVLock.setVisibility(View.GONE);
                viewHolder.mProgressBar.setVisibility(View.GONE);
                // Title rows use the page background, and the saved title never shows the spinner
                // or the lock.
                viewHolder.mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.page_common_bg));
            } else if (getItemViewType(position) == TITLE_TYPE_FIND) {
                viewHolder.mIVLock.setVisibility(View.GONE);
                // This is the only row where the scan spinner can appear.
                viewHolder.mProgressBar.setVisibility(mShowProgressBar ? View.VISIBLE : View.GONE);
                viewHolder.mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.page_common_bg));
            } else if (getItemViewType(position) != 0) {
                // 需要加密的网络样式
                viewHolder.mProgressBar.setVisibility(View.GONE);
                viewHolder.mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_white));
                // Any nonzero encrypt value shows the lock icon.
                viewHolder.mIVLock.setVisibility(View.VISIBLE);
            } else {
                // other
                viewHolder.mProgressBar.setVisibility(View.GONE);
                viewHolder.mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_white));
                viewHolder.mIVLock.setVisibility(View.GONE);
            }

            viewHolder.mItemLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // With no listener registered, row clicks are ignored.
                    if (mOnItemClickListener != null) {
                        int position = viewHolder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mOnItemClickListener.onItemClick(v, position, getItemViewType(position));
                        }
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every type except the footer inflates the network row layout, and that includes all
        // encrypt values.
        if (viewType != FOOT_TYPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_add_device_ap_wifi, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.foot_view_product_config_ap_list, parent, false);
        }
        // The type is passed so the holder looks up only the views that exist in the inflated
        // layout.
        return new ViewHolder(view, viewType);
    }

    public interface OnItemClickListener {

        /**
         * viewType is recomputed from the position at click time, which lets the receiver tell the
         * footer, the title rows and the networks apart.
         */
        void onItemClick(View v, int position, int viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIVLock;
        public ImageView mIVWiFi;
        public ProgressBar mProgressBar;
        public RelativeLayout mItemLayout;
        public TextView mTVName;
        public TextView mHideSsid;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Fields for the other layout stay null, so the binding code must only touch the set
            // that matches the type.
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
