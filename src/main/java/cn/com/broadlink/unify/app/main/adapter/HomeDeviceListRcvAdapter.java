/*
 * Binds a mixed list of DeviceGroupInfo headers and BLEndpointInfo devices, and picks the row type
 * by the item's class. A device row's state text is chosen in this order: offline, unpaired,
 * dashboard text, cached power, else online; on the all-devices page the room name goes in front.
 * The row's button turns the same flags into one status code and hands it to the listener, which
 * does the control itself; a header's all-on and all-off send 1 and 0 for the whole group. Power
 * comes from EndpointPwrStatusQueryHelper's cache as it was when the row was bound.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.EndpointPwrStatusQueryHelper;
import cn.com.broadlink.unify.app.main.common.dashboard.DashboardShowStatus;
import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.app.main.presenter.HomeEndpointShortcutHelper;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

/**
 * The home device list: device rows, each under the header of its display group when the list is
 * grouped (a {@link DeviceGroupInfo} in the list starts a group). A device row shows the name, the
 * online or power state and the one-key power button; a group header has all-on and all-off.
 */
public class HomeDeviceListRcvAdapter extends BLBaseRecyclerAdapter<Object> {

    public static final int TYPE_GROUP = 0;

    public static final int TYPE_DEVICE = 1;

    /** Online state values of {@link BLEndpointOnlineStatusHelper#queryDeviceState(BLEndpointInfo)}. */
    public static final int STATE_OFFLINE = 3;

    /**
     * Shown as unpaired; any other value that is not offline counts as online.
     */
    public static final int STATE_UNPAIRED = 4;

    /** Control statuses passed to the listener besides the power values 0 and 1. */
    public static final int STATUS_OPEN_PAGE = -1;

    /**
     * Sent when the dashboard reports the child lock on; it takes precedence over power and
     * shortcut.
     */
    public static final int STATUS_CHILD_LOCK = 1001;

    /**
     * Sent for devices with a shortcut panel but no power support.
     */
    public static final int STATUS_SHORTCUT = 1002;

    public final Activity mActivity;

    public final BLEndpointDataManager mEndpointDataManager;

    /** The all-devices page: rows also name their room. */
    public final boolean mAllDevice;

    /**
     * May stay null; every tap checks it and does nothing without it.
     */
    public OnEndpointStatusControlListener mOnEndpointStatusControlListener;

    /** Read for the room names of the all-devices page. */
    public BLRoomDataManager mRoomDataManager;

    public HomeDeviceListRcvAdapter(Activity activity, List<Object> list, BLEndpointDataManager endpointDataManager, boolean allDevice) {
        super(list);
        mActivity = activity;
        mEndpointDataManager = endpointDataManager;
        mAllDevice = allDevice;
    }

    public void setOnEndpointStatusControlListener(OnEndpointStatusControlListener listener) {
        mOnEndpointStatusControlListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a DeviceGroupInfo is treated as a device and cast to BLEndpointInfo
        // when bound, so the list must hold only these two classes.
        return getItem(position) instanceof DeviceGroupInfo ? TYPE_GROUP : TYPE_DEVICE;
    }

    @Override
    public int layoutId(int viewType) {
        return viewType == TYPE_GROUP ? R.layout.item_homepage_device_group : R.layout.item_homepage_device_list;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == TYPE_GROUP) {
            bindGroup(holder, (DeviceGroupInfo) getItem(position));
        } else {
            bindDevice(holder, (BLEndpointInfo) getItem(position));
        }
    }

    /**
     * Listeners are replaced on each bind, so a recycled header always reports the group it now
     * shows.
     */
    private void bindGroup(BLBaseViewHolder holder, final DeviceGroupInfo groupInfo) {
        holder.setText(R.id.tv_group_name, groupInfo.getName());
        holder.setText(R.id.tv_all_on, BLMultiResourceFactory.text(R.string.common_main_room_all_on));
        holder.setText(R.id.tv_all_off, BLMultiResourceFactory.text(R.string.common_main_room_all_off));
        holder.get(R.id.tv_all_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEndpointStatusControlListener != null) {
                    mOnEndpointStatusControlListener.onAllControl(groupInfo, 1);
                }
            }
        });
        holder.get(R.id.tv_all_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEndpointStatusControlListener != null) {
                    mOnEndpointStatusControlListener.onAllControl(groupInfo, 0);
                }
            }
        });
    }

    private void bindDevice(BLBaseViewHolder holder, final BLEndpointInfo endpointInfo) {
        holder.setText(R.id.tv_name, endpointInfo.getFriendlyName());
        BLImageLoader.load(mActivity, endpointInfo.getIcon()).placeholder(R.mipmap.icon_homepage_equ)
                .into(holder.<ImageView>get(R.id.iv_icon));

        // Endpoints whose devicetype flag is 2 are rated by groupState from their member devices;
        // all others ask the online status helper.
        final int onlineState = endpointInfo.getDevicetypeFlag() == 2 ? groupState(endpointInfo)
                : BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(endpointInfo);
        final boolean offline = onlineState == STATE_OFFLINE;
        final EndpointPwrStatusQueryHelper statusHelper = EndpointPwrStatusQueryHelper.getInstance();
        final boolean supportPwr = statusHelper.supportPwr(endpointInfo.getProductId());
        final Integer pwr = statusHelper.cacheStatusPwr(endpointInfo.getEndpointId());
        // Dashboard status is fetched only for online products that support it, so an offline row
        // never shows dashboard text or a child lock.
        DashboardShowStatus dashboard = !offline && statusHelper.supportShowStatus(endpointInfo.getProductId())
                ? statusHelper.getDashboardStatus(mActivity, endpointInfo) : null;

        String state;
        // Order matters: offline and unpaired hide any cached power or dashboard text. For
        // example, an online switch with cached power 1 and no dashboard text reads "on"; the same
        // switch offline reads "offline".
        if (offline) {
            state = BLMultiResourceFactory.text(R.string.common_main_offline);
        } else if (onlineState == STATE_UNPAIRED) {
            state = BLMultiResourceFactory.text(R.string.common_main_unpaired);
        } else if (dashboard != null && !TextUtils.isEmpty(dashboard.getText())) {
            state = dashboard.getText();
        } else if (supportPwr && pwr != null) {
            state = BLMultiResourceFactory.text(pwr == 1 ? R.string.common_main_on : R.string.common_main_off);
        } else {
            state = BLMultiResourceFactory.text(R.string.common_main_online);
        }
        if (mAllDevice) {
            String roomName = roomName(endpointInfo);
            if (!TextUtils.isEmpty(roomName)) {
                // For example, room "Kitchen" and state "on" give "Kitchen | on"; a device whose
                // room is not found keeps the bare state.
                state = roomName + " | " + state;
            }
        }
        TextView tvState = holder.get(R.id.tv_online_state);
        tvState.setText(state);
        // Only offline rows get the offline colour; unpaired rows use the same grey as online
        // ones.
        tvState.setTextColor(mActivity.getResources().getColor(offline ? R.color.main_device_offline : R.color.text_disable));

        final boolean childLock = dashboard != null && dashboard.isChildlock();
        final boolean shortcut = HomeEndpointShortcutHelper.getInstance().supportShortcut(endpointInfo.getProductId());
        // The button is hidden when the device is offline and when it has neither power support
        // nor a shortcut; the tap handler is attached either way.
        boolean showButton = !offline && (supportPwr || shortcut);
        holder.setVisible(R.id.ll_device_state, showButton);
        // The icon shows on only when power is supported and cached as 1; an unknown state shows
        // as off.
        holder.setImageResource(R.id.iv_state_icon, supportPwr && pwr != null && pwr == 1
                ? R.mipmap.icon_home_list_switch : R.mipmap.icon_home_list_switch_offline);
        holder.get(R.id.ll_device_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEndpointStatusControlListener == null) {
                    return;
                }
                // The flags were captured at bind time, so a tap acts on the state the row showed,
                // not on a fresher one.
                int status;
                if (offline) {
                    status = STATUS_OPEN_PAGE;
                } else if (childLock) {
                    status = STATUS_CHILD_LOCK;
                } else if (!supportPwr && shortcut) {
                    status = STATUS_SHORTCUT;
                } else {
                    // One-key power: the known state (the control sends its opposite); an unknown state turns on.
                    status = pwr != null && pwr == 1 ? 1 : 0;
                }
                // Because && binds before ||, isSupport is true for devices with power support and
                // for the codes -1, 1001 and 1002. It is false only for a 0 or 1 status on a
                // device without power support, such as a device with neither power nor shortcut,
                // whose tap yields 0 or 1 from the cache.
                mOnEndpointStatusControlListener.onControl(endpointInfo, status, supportPwr || status != 0 && status != 1);
            }
        });
    }

    /**
     * A device group is offline when all its members are.
     */
    private static int groupState(BLEndpointInfo groupInfo) {
        // The group is offline only if it has members and every member is offline. For example, 3
        // of 3 offline gives STATE_OFFLINE, and 2 of 3 gives 0, which counts as online.
        int offline = BLEndpointOnlineStatusHelper.getInstance().queryGroupDeviceOfflineCount(groupInfo);
        return groupInfo.getGroupdevice() != null && offline > 0 && offline == groupInfo.getGroupdevice().size() ? STATE_OFFLINE : 0;
    }

    private String roomName(BLEndpointInfo endpointInfo) {
        // The room manager is created lazily, on the first row that needs a room name.
        if (mRoomDataManager == null) {
            mRoomDataManager = new BLRoomDataManager();
        }
        BLRoomInfo roomInfo = mRoomDataManager.roomInfo(endpointInfo.getRoomId());
        // A room id with no room yields null, and the caller then shows the state alone.
        return roomInfo == null ? null : roomInfo.getName();
    }

    /**
     * Taps on a row's button and on a group's all-on / all-off.
     */
    public interface OnEndpointStatusControlListener {

        /**
         * @param status    0 or 1, the power the device has now (it is switched to the other); -1 opens the device's page; 1001 the child
         *                  lock is on; 1002 opens the device's shortcut panel
         * @param isSupport false when the device can't be switched from the list
         */
        void onControl(BLEndpointInfo blEndpointInfo, int status, boolean isSupport);

        /**
         * @param status 1 all on, 0 all off
         */
        void onAllControl(DeviceGroupInfo groupInfo, int status);
    }
}
