/*
 * Lists endpoints for a scene in a recycler view, optionally split into supported devices, a title
 * row and unsupported devices. Both the split constructor and the two-list refresh build one flat
 * list with a blank endpoint in the title slot at mDivideIndex. getItemViewType reads that index,
 * and layoutId and onBindViewHolder act on the type it returns. Device rows show icon, name and an
 * online-state label, plus the room name for the all-devices room id.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BLBaseRecyclerAdapter<BLEndpointInfo> {

    public static final int TYPE_VALID   = 1;
    public static final int TYPE_TITLE   = 2;
    public static final int TYPE_INVALID = 3;

    public Context mContext;

    /**
     * Position of the title row, equal to the count of valid devices; -1 means no split, so every
     * row is treated as valid.
     */
    public int mDivideIndex = -1;
    public String mRoomId;

    /**
     * Read only when mRoomId equals "ID_ALL_DEVICE".
     */
    public BLRoomDataManager mRoomDataManger;

    /**
     * Single-list form: mDivideIndex stays -1, so every row is a valid device, and mRoomId stays
     * null, so no room label is shown.
     */
    public DeviceListAdapter(final Context context, final List<BLEndpointInfo> bwEndpointInfos) {
        super(bwEndpointInfos);
        this.mContext = context;
    }

    /**
     * Example: 3 valid and 2 invalid devices give valid rows 0 to 2, the title at 3 and invalid
     * rows 4 and 5. With no invalid devices nothing is appended, and no position reaches
     * mDivideIndex.
     */
    public DeviceListAdapter(final Context context, final List<BLEndpointInfo> validDevice, final List<BLEndpointInfo> invalidDevice , String roomId , BLRoomDataManager roomDataManager) {
        super(validDevice);
        this.mContext = context;
        this.mDivideIndex = validDevice.size();
        this.mRoomId = roomId;
        this.mRoomDataManger = roomDataManager;

        if(invalidDevice != null && !invalidDevice.isEmpty()) {
            // The empty endpoint only fills the title slot; onBindViewHolder never reads its
            // fields.
            mBeans.add(new BLEndpointInfo());
            mBeans.addAll(invalidDevice);
        }
    }

    @Override
    public int layoutId(final int viewType) {
        switch (viewType) {
            case TYPE_VALID:
                return R.layout.item_scene_room_device;
            case TYPE_TITLE:
                return R.layout.item_scene_room_dev_group;
            case TYPE_INVALID:
                return R.layout.item_scene_room_device;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // Without the -1 check every position would be at or past -1, so all rows of the
        // single-list form would count as invalid.
        if(position >= mDivideIndex && mDivideIndex != -1){
            if(position == mDivideIndex){
                return TYPE_TITLE;
            } else {
                return TYPE_INVALID;
            }

        } else {
            return TYPE_VALID;
        }
    }

    public void notifyDataSetChanged(List<BLEndpointInfo> validDevice,  List<BLEndpointInfo> invalidDevice){
        // The valid list is copied into a new ArrayList, so the appends below leave the caller's
        // list unchanged. The title placeholder and invalid devices are then added exactly as in
        // the split constructor.
        mBeans = new ArrayList<BLEndpointInfo>(validDevice);
        mDivideIndex = validDevice.size();

        if(invalidDevice != null && !invalidDevice.isEmpty()) {
            mBeans.add(new BLEndpointInfo());
            mBeans.addAll(invalidDevice);
        }

        notifyDataSetChanged();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(final BLBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        int type = getItemViewType(position);

        if(type != TYPE_TITLE) {
            ImageView ivIcon = (ImageView) holder.itemView.findViewById(R.id.iv_icon);
            BLImageLoader.load(mContext, getItem(position).getIcon()).into(ivIcon);
            holder.setText(R.id.tv_name, getItem(position).getFriendlyName());

            // State 4 maps to the unpaired label, 3 to the offline label, and any other value to
            // online.
            int state = BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(getItem(position));
            String text;
            if (state == 4) {
                text = BLMultiResourceFactory.text(R.string.common_main_unpaired);
            } else if (state == 3) {
                text = BLMultiResourceFactory.text(R.string.common_main_offline);
            } else {
                text = BLMultiResourceFactory.text(R.string.common_main_online);
            }

            // Room names appear only for the all-devices id, with " | " before the status text; a
            // room that cannot be found hides the label.
            if(!TextUtils.isEmpty(mRoomId) && mRoomId.equals("ID_ALL_DEVICE")){
                BLRoomInfo roomInfo = mRoomDataManger.roomInfo(getItem(position).getRoomId());
                if(roomInfo != null) {
                    holder.setVisible(R.id.tv_room, true);
                    holder.setText(R.id.tv_room, roomInfo.getName());
                    holder.setText(R.id.tv_status, " | " + text);
                } else {
                    holder.setVisible(R.id.tv_room, false);
                    holder.setText(R.id.tv_status, text);
                }
            } else {
                holder.setVisible(R.id.tv_room, false);
                holder.setText(R.id.tv_status, text);
            }

            RelativeLayout rlContent = holder.get(R.id.rl_content);

            // Valid rows get the white background and invalid rows the gray one; the title type
            // never reaches this switch.
            switch (type){
                case TYPE_VALID:
                    rlContent.setBackgroundResource(R.drawable.shape_white_round);
                    break;
                case TYPE_INVALID:
                    rlContent.setBackgroundResource(R.drawable.shape_white_round_gray);
                    break;
            }
        } else {
            holder.setText(R.id.tv_name, BLMultiResourceFactory.text(R.string.common_scene_not_support_scene_function));
        }
    }
}
