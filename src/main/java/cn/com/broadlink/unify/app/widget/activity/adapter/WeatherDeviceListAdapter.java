/*
 * Feeds a ListView with a device-selection list in which title entries (TITLE_SELECT or
 * TITLE_UNSELECT) head groups of device entries. getItemViewType sorts each entry into TITLE or
 * SCENE. getView then inflates a fresh layout for that type through the weakly held Activity and
 * fills it. A device row shows the endpoint's name and icon, plus the room name found by room id
 * through the adapter's BLRoomDataManager. If the entry carries no endpoint, the row shows a
 * localized device-no-longer-exists tip instead. Title rows show an already-selected or
 * not-selected label.
 */
package cn.com.broadlink.unify.app.widget.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.activity.data.AdapterDataType;
import cn.com.broadlink.unify.app.widget.activity.data.DeviceSelectData;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeatherDeviceListAdapter extends BaseAdapter {

    /**
     * The caller's list, kept as given to the constructor; getCount, getItem and getItemViewType
     * all read it directly.
     */
    public List<DeviceSelectData> mDeviceList = new ArrayList<>();

    /**
     * Resolves an endpoint's room id to its room for the room label.
     */
    public BLRoomDataManager mBLRoomDataManager = new BLRoomDataManager();

    /**
     * Held weakly; it supplies the layout inflater and the context for icon loading.
     */
    public final WeakReference<Activity> mReference;

    public WeatherDeviceListAdapter(Activity appCompatActivity, List<DeviceSelectData> deviceInfoList) {
        mReference = new WeakReference<>(appCompatActivity);
        this.mDeviceList = deviceInfoList;
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    /**
     * Device rows use the SCENE code; both codes lie within 0 to getViewTypeCount() - 1.
     */
    public static final int SCENE = 0;

    public static final int TITLE = 1;

    @Override
    public int getItemViewType(int position) {
        // Only the two title types map to TITLE; every other type, including a device entry, maps
        // to SCENE.
        if (mDeviceList.get(position).getType() == AdapterDataType.TITLE_SELECT ||
                mDeviceList.get(position).getType() == AdapterDataType.TITLE_UNSELECT) {
            return TITLE;
        } else {
            return SCENE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        ViewHolderTitle mViewHolderTitle = null;

        final int type = getItemViewType(position);

        View layoutView;
        if (type == SCENE) {
            // Device rows reuse the item_widget_device layout that DeviceListAdapter also binds,
            // so every id looked up below must exist in that layout.
            layoutView = mReference.get().getLayoutInflater().inflate(R.layout.item_widget_device, parent, false);

            mViewHolder = new ViewHolder();

            mViewHolder.emptyView = layoutView.findViewById(R.id.tv_error_data_tip);
            mViewHolder.layoutItem = layoutView.findViewById(R.id.rl_content);
            mViewHolder.dragView = layoutView.findViewById(R.id.iv_drag);
            mViewHolder.nameView = layoutView.findViewById(R.id.tv_name);
            mViewHolder.roomNameView = layoutView.findViewById(R.id.tv_room);
            mViewHolder.iconView = layoutView.findViewById(R.id.iv_icon);

            layoutView.setTag(mViewHolder);
        } else {
            layoutView = mReference.get().getLayoutInflater().inflate(R.layout.item_widget_scene_select_title, parent, false);

            mViewHolderTitle = new ViewHolderTitle();

            mViewHolderTitle.selectStateView = layoutView.findViewById(R.id.tv_state);

            layoutView.setTag(mViewHolderTitle);
        }

        if (type == SCENE) {
            BLEndpointInfo endpointInfo = getItem(position).getEndpointInfo();
            // An entry with no endpoint, such as one for a removed device, shows the tip and hides
            // the content block.
            if (endpointInfo == null) {
                mViewHolder.emptyView.setText(BLMultiResourceFactory.text(R.string.widget_device_no_exist));
                mViewHolder.emptyView.setVisibility(View.VISIBLE);
                mViewHolder.layoutItem.setVisibility(View.GONE);
            } else {
                mViewHolder.emptyView.setVisibility(View.GONE);
                mViewHolder.layoutItem.setVisibility(View.VISIBLE);
                mViewHolder.nameView.setText(endpointInfo.getFriendlyName());

                // The placeholder stays in iv_icon until, or unless, the endpoint's icon loads
                // into it.
                BLImageLoader.loadBitmap(mReference.get(), endpointInfo.getIcon())
                        .placeholder(R.mipmap.icon_homepage_equ)
                        .into(mViewHolder.iconView);

                BLRoomInfo roomData = mBLRoomDataManager.roomInfo(endpointInfo.getRoomId());
                // If no room is found for the id, the room label keeps the text it was inflated
                // with.
                if (roomData != null) {
                    mViewHolder.roomNameView.setText(roomData.getName());
                }
            }

        } else {
            // TITLE_SELECT picks the already-selected label; any other title type picks the
            // not-selected one.
            mViewHolderTitle.selectStateView.setText(BLMultiResourceFactory.text(getItem(position).getType() == AdapterDataType.TITLE_SELECT ? R.string.widget_already_select : R.string.widget_not_select));
        }

        return layoutView;
    }

    @Override
    public DeviceSelectData getItem(int position) {
        return mDeviceList.get(position);
    }

    /**
     * The id is the position, not anything tied to the device.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Views of a device row; dragView is looked up, but getView leaves it unchanged.
     */
    public class ViewHolder {

        public TextView emptyView;

        public RelativeLayout layoutItem;

        public ImageView dragView;

        public TextView nameView;

        public TextView roomNameView;

        public ImageView iconView;

        private ViewHolder() {}
    }

    public class ViewHolderTitle {

        public TextView selectStateView;

        private ViewHolderTitle() {}
    }
}
