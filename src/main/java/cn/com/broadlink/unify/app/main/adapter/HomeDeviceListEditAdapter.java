/*
 * Binds a list of endpoints into editable rows, each with a delete button, a drag handle, an icon,
 * a name and a status line. getView recycles rows through a ViewHolder kept in the view tag. It
 * picks the status text from a group's offline count, the endpoint's online state or its cached
 * power state, then hands that text to showDeviceOnLineStatus, which colors it and puts the room
 * name in front when rooms are shown. Delete taps go to the listener set through
 * setOnEndpointDeleteListener; with no listener set, taps do nothing. The adapter holds the
 * caller's list object and reads it on every call, so changes to it appear after
 * notifyDataSetChanged.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.EndpointPwrStatusQueryHelper;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeDeviceListEditAdapter extends BaseAdapter {

    /**
     * Holds the activity weakly; getView and the icon loader call get() on it to inflate rows and
     * load images.
     */
    public final WeakReference<Activity>    mReference;
    public List<BLEndpointInfo> mList;
    public OnEndpointDeleteListener mOnEndpointDeleteListener;
    public BLEndpointDataManager mBLEndpointDataManager;
    public BLRoomDataManager mBLRoomDataManager;
    public boolean mShowRoom; //是否显示房间
    public boolean mBold;

    public HomeDeviceListEditAdapter(Activity activity, List<BLEndpointInfo> list,
        BLEndpointDataManager bLEndpointDataManager, BLRoomDataManager BLRoomDataManager, boolean showRoom) {
        mReference = new WeakReference<Activity>(activity);
        mList = list;
        mBLEndpointDataManager = bLEndpointDataManager;
        mBLRoomDataManager = BLRoomDataManager;
        mShowRoom = showRoom;
        // Names are bold on every device except those whose manufacturer string exactly matches
        // one of two values; the choice is fixed when the adapter is built.
        mBold = !("HUAWEI".equals(Build.MANUFACTURER) || "OPPO".equals(Build.MANUFACTURER));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public List<BLEndpointInfo> getList() {
        return mList;
    }

    @Override
    public BLEndpointInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes whenever items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Child views are looked up only for a newly inflated row; a recycled row gets its holder
        // back from the tag set here.
        if (convertView == null) {
            convertView = mReference.get().getLayoutInflater().inflate(R.layout.item_home_devie_edit, parent, false);
            holder = new ViewHolder();
            holder.mIVDelete = (ImageView)convertView.findViewById(R.id.iv_delete);
            holder.mIVIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.mTVName = (TextView)convertView.findViewById(R.id.tv_name);
            holder.mTVRoom = (TextView)convertView.findViewById(R.id.tv_room);
            holder.mTVState = (TextView)convertView.findViewById(R.id.tv_online_state);
            holder.mIVDrag = (ImageView)convertView.findViewById(R.id.iv_drag);
            holder.mTvDeviceStatus = (TextView)convertView.findViewById(R.id.tv_device_status);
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

        // The delete and drag controls are made visible on every bind, so recycled rows always
        // show them.
        holder.mIVDelete.setVisibility(View.VISIBLE);
        holder.mIVDrag.setVisibility(View.VISIBLE);

        // The status view starts hidden. Every branch below makes it visible again except the
        // endpoint without a profile, which leaves it hidden.
        holder.mTVState.setVisibility(View.GONE);

        final BLEndpointInfo bean = getItem(position);
        // 2: device group
        if (bean.getDevicetypeFlag() == 2) {
            int queryGroupDeviceOfflineCount = BLEndpointOnlineStatusHelper.getInstance().queryGroupDeviceOfflineCount(bean);
            holder.mTVState.setVisibility(View.VISIBLE);
            // With zero offline members the group reads as online; with all members offline it
            // reads as offline in the offline color; anything in between shows the count. For a
            // group of 3 with 1 offline, the count text is built with 1 and uses the normal color.
            if (queryGroupDeviceOfflineCount == 0) {
                showDeviceOnLineStatus(bean, holder.mTVRoom, holder.mTVState, BLMultiResourceFactory.text(R.string.common_main_online),
                    false);
            } else if (queryGroupDeviceOfflineCount == bean.getGroupdevice().size()) {
                showDeviceOnLineStatus(bean, holder.mTVRoom, holder.mTVState, BLMultiResourceFactory.text(R.string.common_main_offline),
                    true);
            } else {
                showDeviceOnLineStatus(bean, holder.mTVRoom, holder.mTVState,
                    BLMultiResourceFactory.text(R.string.common_main_group_device_offline_num, queryGroupDeviceOfflineCount), false);
            }
        } else {
            holder.mTVState.setVisibility(View.VISIBLE);
            int onLineStatus = BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(bean);
            // State 3 takes the offline text and color and state 4 the unpaired text. Any other
            // state falls through to the profile and power checks.
            if (onLineStatus == 3) {
                showDeviceOnLineStatus(bean, holder.mTVRoom, holder.mTVState, BLMultiResourceFactory.text(R.string.common_main_offline), true);
            } else if (onLineStatus == 4) {
                showDeviceOnLineStatus(bean, holder.mTVRoom, holder.mTVState, BLMultiResourceFactory.text(R.string.common_main_unpaired),
                    false);
            } else {
                // Without a profile for this endpoint, the status text and the room stay hidden
                // and showDeviceOnLineStatus is not called for this row.
                if (EndpointProfileTools.profileInfoByDid(bean.getEndpointId()) == null) {
                    holder.mTVState.setVisibility(View.GONE);
                    holder.mTVRoom.setVisibility(View.GONE);
                } else if (EndpointPwrStatusQueryHelper.getInstance().supportPwr(bean.getProductId())) {
                    Integer pwr = EndpointPwrStatusQueryHelper.getInstance().cacheStatusPwr(bean.getEndpointId());
                    if (pwr != null) {
                        if (pwr != 1) {
                            showDeviceOnLineStatus(bean, holder.mTVRoom, holder.mTVState, BLMultiResourceFactory.text(R.string.common_main_off),
                                false);
                        } else {
                            showDeviceOnLineStatus(bean, holder.mTVRoom, holder.mTVState, BLMultiResourceFactory.text(R.string.common_main_on),
                                false);
                        }
                    } else {
                        showDeviceOnLineStatus(bean, holder.mTVRoom, holder.mTVState,
                            BLMultiResourceFactory.text(R.string.common_main_online), false);
                    }
                } else {
                    showDeviceOnLineStatus(bean, holder.mTVRoom, holder.mTVState, BLMultiResourceFactory.text(R.string.common_main_online), false);
                }

            }

        }

        // The placeholder image fills the icon view until the endpoint's icon is loaded.
        BLImageLoader.loadBitmap(mReference.get(), getItem(position).getIcon()).placeholder(R.mipmap.icon_homepage_equ).into(holder.mIVIcon);

        // A new click listener is set on each bind so the captured position matches this row. The
        // item is read from mList at click time.
        holder.mIVDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnEndpointDeleteListener != null) {
                    mOnEndpointDeleteListener.onDelete(mList.get(position));
                }
            }
        });

        String name = getItem(position).getFriendlyName();
        // Names of 20 or more characters are cut to the first 19 plus an ellipsis, so a
        // 25-character name becomes 19 characters and "...", 22 in all.
        if (name.length() >= 20) {
            name = name.substring(0, 19) + "...";
        }
        holder.mTVName.setText(name);
        return convertView;
    }

    /**
     * 显示设备在线状态
     */
    private void showDeviceOnLineStatus(BLEndpointInfo bean, TextView room, TextView state, String onLineStatus, boolean offLine) {

        // Room and status share one color: the offline color when offLine is true, otherwise the
        // disabled text color.
        room.setTextColor(state.getContext().getResources().getColor(offLine ? R.color.main_device_offline : R.color.text_disable));
        state.setTextColor(state.getContext().getResources().getColor(offLine ? R.color.main_device_offline : R.color.text_disable));

        // When a room is found, its name goes in the room view and the status is prefixed with " |
        // " so the two read as one line. Without a room, the room view is cleared and only the
        // status text is set.
        if (mShowRoom) {
            room.setVisibility(View.VISIBLE);
            BLRoomInfo roomInfo = mBLRoomDataManager.roomInfo(bean.getRoomId());
            if (roomInfo != null) {
                room.setText(roomInfo.getName());
                state.setText(" | " + onLineStatus);
            } else {
                room.setText("");
                state.setText(onLineStatus);
            }

        } else {
            room.setVisibility(View.GONE);
            state.setText(onLineStatus);
        }

    }

    public void setOnEndpointDeleteListener(OnEndpointDeleteListener onEndpointDeleteListener) {
        mOnEndpointDeleteListener = onEndpointDeleteListener;
    }

    /**
     * Receives the endpoint whose delete button was tapped; the adapter itself does not remove it
     * from the list.
     */
    public interface OnEndpointDeleteListener {

        void onDelete(BLEndpointInfo bean);
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {

        public ImageView mIVDelete;

        public ImageView mIVIcon;

        public TextView  mTVName;

        public TextView  mTVRoom;

        public TextView  mTVState;

        public ImageView mIVDrag;

        public TextView  mTvDeviceStatus;

        public RelativeLayout itemBgRL;
    }

}
