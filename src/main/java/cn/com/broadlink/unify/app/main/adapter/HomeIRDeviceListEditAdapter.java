/*
 * Binds IR device records into editable rows that use the same layout as the endpoint edit list:
 * delete and drag controls, an icon chosen by IRDeviceIconHelper, and the device name. While
 * binding, each row writes its current position into the item's order. For Wi-Fi protocol devices,
 * the row also shows an online state or the device host, based on Home3rdDeviceOnlineHelper.
 * Delete taps go to the listener set through setOnEndpointerDeleteListener, and setInEdit stores a
 * flag and redraws all rows.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.IRDeviceIconHelper;
import cn.com.broadlink.unify.app.main.common.Home3rdDeviceOnlineHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @description 红外设备列表
 */
public class HomeIRDeviceListEditAdapter extends BaseAdapter {

    public final WeakReference<Activity>    mReference;

    public List<IRDeviceInfo> mList;

    public OnEndpointerDeleteListener mOnEndpointerDeleteListener;
    public boolean                          mInEdit = false;
    /**
     * False on devices whose manufacturer string exactly matches one of two values; those devices
     * get normal-weight names.
     */
    public boolean                          mBold;

    public HomeIRDeviceListEditAdapter(Activity activity, List<IRDeviceInfo> list) {
        mReference = new WeakReference<Activity>(activity);
        mList = list;
        mBold = !("HUAWEI".equals(Build.MANUFACTURER) || "OPPO".equals(Build.MANUFACTURER));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public List<IRDeviceInfo> getList() {
        return mList;
    }

    @Override
    public IRDeviceInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Writes the row position into the item's order on every bind, so after the list is
        // reordered and redrawn, the bound items carry their new positions. Items that are never
        // bound keep their old order.
        getItem(position).setOrder(position);

        // Child views are looked up only for a newly inflated row; recycled rows reuse the holder
        // kept in the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mReference.get().getLayoutInflater().inflate(R.layout.item_home_devie_edit, parent, false);
            holder = new ViewHolder();
            holder.mIVDelete = (ImageView)convertView.findViewById(R.id.iv_delete);
            holder.mIVIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.mTVName = (TextView)convertView.findViewById(R.id.tv_name);
            holder.mTVOnLineState = (TextView)convertView.findViewById(R.id.tv_online_state);
            holder.mIVDrag = (ImageView)convertView.findViewById(R.id.iv_drag);
            holder.mIVStateIcon = (ImageView)convertView.findViewById(R.id.iv_state_icon);
            holder.itemBgRL = (RelativeLayout)convertView.findViewById(R.id.rl_device);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        //名字
        int style = Typeface.NORMAL;
        if (mBold) {
            style = Typeface.BOLD;
        }
        Typeface typeface = Typeface.defaultFromStyle(style);
        holder.mTVName.setTypeface(typeface);

        holder.mIVDelete.setVisibility(View.VISIBLE);
        holder.mIVDrag.setVisibility(View.VISIBLE);

        // The icon source comes from IRDeviceIconHelper for this item, with the same placeholder
        // as the endpoint list.
        BLImageLoader.loadBitmap(mReference.get(), IRDeviceIconHelper.showIcon(getItem(position))).placeholder(R.mipmap.icon_homepage_equ).into(holder.mIVIcon);
        holder.mTVName.setText(getItem(position).getName());

        // The listener is replaced on each bind, so a tap reports the item at this row's position
        // in mList at click time.
        holder.mIVDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnEndpointerDeleteListener != null) {
                    mOnEndpointerDeleteListener.onDelete(mList.get(position));
                }
            }
        });

        if (getItem(position).isWiFiProtocolDevice()) {
            holder.mTVOnLineState.setVisibility(View.VISIBLE);
            Home3rdDeviceOnlineHelper.Status onLineStatus = Home3rdDeviceOnlineHelper.getInstance().queryDeviceState(getItem(position).getId());
            // NONE sets the offline text here, but because it is not OFFLINE it also runs the else
            // branch below. There the text takes the disabled color and is replaced by the host if
            // one exists; with no host, the offline text stays.
            if(onLineStatus == Home3rdDeviceOnlineHelper.Status.NONE){
                holder.mTVOnLineState.setText(BLMultiResourceFactory.text(R.string.common_main_offline));
            }
            // Only OFFLINE uses the offline color. Every other status uses the disabled color and
            // shows the host when there is one.
            if (onLineStatus == Home3rdDeviceOnlineHelper.Status.OFFLINE) {
                holder.mTVOnLineState.setText(BLMultiResourceFactory.text(R.string.common_main_offline));
                holder.mTVOnLineState.setTextColor(holder.mTVOnLineState.getContext().getResources().getColor(R.color.main_device_offline));
            } else {
                holder.mTVOnLineState.setTextColor(holder.mTVOnLineState.getContext().getResources().getColor(R.color.text_disable));
                String host = getItem(position).getHost();
                if(!TextUtils.isEmpty(host)){
                    // Only the part before the first colon is shown, so a host of "abc:80" shows
                    // "abc"; a host with no colon is shown whole.
                    holder.mTVOnLineState.setText(host.split(":")[0]);
                } else if (onLineStatus != Home3rdDeviceOnlineHelper.Status.NONE) {
                    // Any status other than OFFLINE or NONE with no host clears the text that a
                    // recycled row may still hold.
                    holder.mTVOnLineState.setText("");
                }
            }
        } else {
            // Devices that are not Wi-Fi protocol devices hide the state line entirely.
            holder.mTVOnLineState.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {

        public ImageView mIVDelete;

        public ImageView mIVIcon;

        public TextView  mTVName;

        public TextView mTVOnLineState;

        public ImageView mIVDrag;

        public RelativeLayout itemBgRL;

        public ImageView mIVStateIcon;
    }

    public boolean inEdit() {
        return mInEdit;
    }

    /**
     * Stores the edit flag and redraws every row.
     */
    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        notifyDataSetChanged();
    }

    public void setOnEndpointerDeleteListener(OnEndpointerDeleteListener onEndpointerDeleteListener) {
        mOnEndpointerDeleteListener = onEndpointerDeleteListener;
    }

    /**
     * Receives the IR device whose delete button was tapped.
     */
    public interface OnEndpointerDeleteListener {

        void onDelete(IRDeviceInfo irDevice);
    }

}
