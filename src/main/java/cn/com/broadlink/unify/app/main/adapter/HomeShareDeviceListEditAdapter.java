/*
 * Feeds a ListView in the edit mode of a device list. Each row shows a delete button, the device
 * icon, a truncated name and a status line. For a group (flag 2), the status comes from counting
 * its offline members. For any other device, the code checks the offline state first, then whether
 * a profile exists, then the cached power state for products that support it. Delete taps pass the
 * row's endpoint to the listener. The activity is held weakly and supplies both the layout
 * inflater and the icon loader's context.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.EndpointPwrStatusQueryHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeShareDeviceListEditAdapter extends BaseAdapter {

    /**
     * Held weakly so the adapter does not keep the activity alive; getView dereferences it without
     * a check, so rows can only be built while the activity still exists.
     */
    public final WeakReference<Activity>  mReference;

    /**
     * True unless Build.MANUFACTURER equals one of the two names checked in the constructor;
     * decides whether names are drawn bold or normal.
     */
    public boolean                        mBold;

    /**
     * Stored as passed and returned by getList, so the caller and the adapter work on the same
     * list.
     */
    public List<BLEndpointInfo>           mList;

    public OnEndpointDeleteListener       mOnEndpointDeleteListener;

    public interface OnEndpointDeleteListener {

        void onDelete(BLEndpointInfo data);
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {

        public ImageView mIVDelete;

        public ImageView mIVIcon;

        public TextView  mTVName;

        public TextView  mTVState;

        public ImageView mIVDrag;

        public TextView  mTvDeviceStatus;
    }

    public HomeShareDeviceListEditAdapter(Activity activity, List<BLEndpointInfo> list) {
        mReference = new WeakReference<>(activity);
        mList = list;
        mBold = !"HUAWEI".equals(Build.MANUFACTURER) && !"OPPO".equals(Build.MANUFACTURER);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BLEndpointInfo getItem(int position) {
        return mList.get(position);
    }

    public List<BLEndpointInfo> getList() {
        return mList;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is offered; otherwise the cached holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = mReference.get().getLayoutInflater().inflate(R.layout.item_home_devie_edit, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mIVDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.mIVIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.mTVName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mTVState = (TextView) convertView.findViewById(R.id.tv_online_state);
            viewHolder.mIVDrag = (ImageView) convertView.findViewById(R.id.iv_drag);
            viewHolder.mTvDeviceStatus = (TextView) convertView.findViewById(R.id.tv_device_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTVName.setTypeface(Typeface.defaultFromStyle(mBold ? Typeface.BOLD : Typeface.NORMAL));

        // Edit rows always show delete and hide drag. The status line is first hidden, then each
        // branch below decides what it shows.
        viewHolder.mIVDelete.setVisibility(View.VISIBLE);
        viewHolder.mIVDrag.setVisibility(View.GONE);
        viewHolder.mTVState.setVisibility(View.GONE);
        BLEndpointInfo item = getItem(position);
        // Flag 2 marks a group. With no members offline the text reads online; with all offline it
        // reads offline in the error color; otherwise it shows the count, so 1 of 3 offline shows
        // the count message with 1.
        if (item.getDevicetypeFlag() == 2) {
            int offlineCount = BLEndpointOnlineStatusHelper.getInstance().queryGroupDeviceOfflineCount(item);
            viewHolder.mTVState.setVisibility(View.VISIBLE);
            if (offlineCount == 0) {
                showDeviceOnLineStatus(item,
                        viewHolder.mTVState,
                        BLMultiResourceFactory.text(R.string.common_main_online),
                        false);
            } else if (offlineCount == item.getGroupdevice().size()) {
                showDeviceOnLineStatus(item,
                        viewHolder.mTVState,
                        BLMultiResourceFactory.text(R.string.common_main_offline),
                        true);
            } else {
                showDeviceOnLineStatus(item,
                        viewHolder.mTVState,
                        BLMultiResourceFactory.text(R.string.common_main_group_device_offline_num, offlineCount),
                        false);
            }
        } else {
            viewHolder.mTVState.setVisibility(View.VISIBLE);
            // State 3 is treated as offline and shown in the error color.
            if (BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(item) == 3) {
                showDeviceOnLineStatus(item,
                        viewHolder.mTVState,
                        BLMultiResourceFactory.text(R.string.common_main_offline),
                        true);
            } else {

                // An endpoint with no profile found for its id gets no status line at all.
                if (EndpointProfileTools.profileInfoByDid(item.getEndpointId()) == null) {
                    viewHolder.mTVState.setVisibility(View.GONE);
                } else if (EndpointPwrStatusQueryHelper.getInstance().supportPwr(item.getProductId())) {
                    // A cached power value of 1 shows on, any other value shows off, and null
                    // (nothing cached yet) falls back to online.
                    Integer pwr = EndpointPwrStatusQueryHelper.getInstance().cacheStatusPwr(item.getEndpointId());

                    if (pwr != null) {
                        if (pwr != 1) {
                            showDeviceOnLineStatus(item,
                                    viewHolder.mTVState,
                                    BLMultiResourceFactory.text(R.string.common_main_off),
                                    false);
                        } else {
                            showDeviceOnLineStatus(item,
                                    viewHolder.mTVState,
                                    BLMultiResourceFactory.text(R.string.common_main_on),
                                    false);
                        }
                    } else {
                        showDeviceOnLineStatus(item,
                                viewHolder.mTVState,
                                BLMultiResourceFactory.text(R.string.common_main_online),
                                false);
                    }

                } else {
                    showDeviceOnLineStatus(item,
                            viewHolder.mTVState,
                            BLMultiResourceFactory.text(R.string.common_main_online),
                            false);
                }
            }
        }
        BLImageLoader.loadBitmap(mReference.get(), getItem(position).getIcon())
                .placeholder(R.mipmap.icon_homepage_equ)
                .into(viewHolder.mIVIcon);
        // The listener is replaced on every bind, so a recycled row deletes the item at its
        // current position.
        viewHolder.mIVDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEndpointDeleteListener != null) {
                    mOnEndpointDeleteListener.onDelete(mList.get(position));
                }
            }
        });

        String label = getItem(position).getFriendlyName();
        // Names of 20 or more characters are cut to 19 plus "..."; a 25-character name shows as 22
        // characters, while a 19-character name is unchanged.
        viewHolder.mTVName.setText(label.length() >= 20 ? label.substring(0, 19) + "..." : label);

        return convertView;
    }

    /**
     * Colors the status text in the error color when isError is set and in the disabled color
     * otherwise.
     */
    private void showDeviceOnLineStatus(BLEndpointInfo item, TextView tvOnlineState, String text, boolean isError) {
        tvOnlineState.setTextColor(tvOnlineState.getContext()
                .getResources()
                .getColor(isError ? R.color.text_error : R.color.text_disable));
        tvOnlineState.setText(text);
    }

    public void setOnEndpointDeleteListener(OnEndpointDeleteListener endpointDeleteListener) {
        mOnEndpointDeleteListener = endpointDeleteListener;
    }

}
