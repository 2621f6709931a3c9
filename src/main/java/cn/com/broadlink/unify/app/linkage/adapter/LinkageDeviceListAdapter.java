/*
 * Backs a RecyclerView list of devices to pick for a linkage, split into a leading block of valid
 * devices and a trailing block of invalid ones. The boundary between the two blocks is kept in
 * mDivideIndex. An empty BLEndpointInfo placed at that index stands in for a title row while
 * mShowTitle is set. getItemViewType uses the boundary and the flag to type each position,
 * layoutId maps the type to a layout, and onBindViewHolder fills either a title row or a device
 * row with icon, name, online status and, for the all-devices room, the room name.
 * notifyDataSetChanged(List, List) and showTitle rebuild or patch the list so the placeholder and
 * the boundary stay in step.
 */
package cn.com.broadlink.unify.app.linkage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.ArrayList;
import java.util.List;

public class LinkageDeviceListAdapter extends BLBaseRecyclerAdapter<BLEndpointInfo> {

    /**
     * Row types returned by getItemViewType; valid and invalid rows share one layout and differ
     * only in background.
     */
    public static final int       TYPE_VALID   = 1;
    public static final int       TYPE_TITLE   = 2;
    public static final int       TYPE_INVALID = 3;

    /**
     * Position where the invalid block starts, equal to the number of valid devices. The value -1,
     * left by the two-argument constructor, makes every row valid.
     */
    public int                    mDivideIndex = -1;
    /**
     * When true, the row at mDivideIndex is the placeholder title, so this flag must match whether
     * that placeholder is in mBeans.
     */
    public boolean                mShowTitle   = true;
    public Context                mContext;
    public BLRoomDataManager      mRoomDataManger;
    /**
     * Compared with "ID_ALL_DEVICE" to decide whether device rows show their room name.
     */
    public String                 mRoomId;
    /**
     * ACTION picks the action explanation text and hides the help icon on the title row; any other
     * value picks the trigger text.
     */
    public ConstantsLinkage.Type  mType;

    public OnHelpClickListener    mOnHelpClickListener;

    public interface OnHelpClickListener {
        void onHelpClick();
    }

    public LinkageDeviceListAdapter(Context context, List<BLEndpointInfo> beans) {
        super(beans);
        mContext = context;
    }

    /**
     * With 3 valid and 2 invalid devices the list becomes positions 0-2 valid, 3 the empty title
     * placeholder and 4-5 invalid. With no invalid devices, no placeholder is added and no title
     * row appears.
     */
    public LinkageDeviceListAdapter(Context context, List<BLEndpointInfo> beans, List<BLEndpointInfo> invalidBeans, String roomId, BLRoomDataManager manager, ConstantsLinkage.Type type) {
        super(beans);
        mContext = context;
        mDivideIndex = beans.size();
        mRoomId = roomId;
        mRoomDataManger = manager;
        mType = type;
        if (invalidBeans != null && !invalidBeans.isEmpty()) {
            // Added without checking mShowTitle, which is still true at this point.
            mBeans.add(new BLEndpointInfo());
            mBeans.addAll(invalidBeans);
        }
    }

    /**
     * Unknown types fall through and return 0.
     */
    @Override
    public int layoutId(int viewtype) {
        int layoutId = 0;
        switch (viewtype) {
            case TYPE_VALID: {
                layoutId = R.layout.item_linkage_room_device;
                break;
            }
            case TYPE_INVALID: {
                layoutId = R.layout.item_linkage_room_device;
                break;
            }
            case TYPE_TITLE: {
                layoutId = R.layout.item_linkage_room_dev_group;
                break;
            }
        }
        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions before the boundary are valid, and so is every position when the boundary is
        // -1. From the boundary on, the first position is the title only while the title is shown.
        if (position >= mDivideIndex && mDivideIndex != -1) {
            if (position == mDivideIndex && mShowTitle) {
                return TYPE_TITLE;
            }
            return TYPE_INVALID;
        }
        return TYPE_VALID;
    }

    /**
     * Replaces the data with a new copy of beans and resets the boundary to its size. The
     * placeholder is appended only if the title is shown, so with the title hidden the invalid
     * devices start right at mDivideIndex.
     */
    public void notifyDataSetChanged(List<BLEndpointInfo> beans, List<BLEndpointInfo> invalidBeans) {
        mBeans = new ArrayList<>(beans);
        mDivideIndex = beans.size();
        if (invalidBeans != null && !invalidBeans.isEmpty()) {
            if (mShowTitle) {
                mBeans.add(new BLEndpointInfo());
            }
            mBeans.addAll(invalidBeans);
        }
        notifyDataSetChanged();
    }

    public void setOnHelpClickListener(OnHelpClickListener onHelpClickListener) {
        this.mOnHelpClickListener = onHelpClickListener;
    }

    /**
     * Inserts or removes the placeholder at mDivideIndex only when the flag actually changes and
     * there are rows past the boundary, so repeating the same value leaves the list as it is. The
     * flag is stored and the list refreshed in every case.
     */
    public void showTitle(boolean isShow) {
        if (mShowTitle != isShow) {
            int size = mBeans.size();
            if (size > mDivideIndex) {
                if (isShow) {
                    mBeans.add(mDivideIndex, new BLEndpointInfo());
                } else {
                    mBeans.remove(mDivideIndex);
                }
            }
        }
        mShowTitle = isShow;
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("ResourceType")
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int viewType = getItemViewType(position);
        if(viewType == TYPE_TITLE) {
            holder.setText(R.id.tv_name, BLMultiResourceFactory.text(mType == ConstantsLinkage.Type.ACTION?R.string.common_automation_edit_action_select_device_support_explanation:R.string.common_automation_trigger_select_device_support_explanation));
            holder.setVisible(R.id.iv_help, mType == ConstantsLinkage.Type.ACTION?View.GONE:View.VISIBLE);
            // Set again on every bind so a recycled holder gets a fresh listener; the callback
            // fires only if a help listener is registered.
            holder.itemView.findViewById(R.id.iv_help).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if(mOnHelpClickListener != null){
                        mOnHelpClickListener.onHelpClick();
                    }
                }
            });
        } else {
            ImageView icon = (ImageView) holder.itemView.findViewById(R.id.iv_icon);
            BLImageLoader.load(mContext, getItem(position).getIcon()).into(icon);
            holder.setText(R.id.tv_name, getItem(position).getFriendlyName());
            // State 4 shows the unpaired text, 3 the offline text and any other value the online
            // text.
            int deviceState = BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(getItem(position));
            String status;
            if (deviceState == 4) {
                status = BLMultiResourceFactory.text(R.string.common_main_unpaired);
            } else if (deviceState == 3) {
                status = BLMultiResourceFactory.text(R.string.common_main_offline);
            } else {
                status = BLMultiResourceFactory.text(R.string.common_main_online);
            }
            // The room is shown only in the all-devices room and only for devices that have a room
            // id. The status then gets a " | " prefix so it reads after the room name. A room id
            // with no matching room leaves the room text empty.
            if("ID_ALL_DEVICE".equals(mRoomId) && !TextUtils.isEmpty(getItem(position).getRoomId())){
                holder.setVisible(R.id.tv_room, true);
                BLRoomInfo roomInfo = mRoomDataManger.roomInfo(getItem(position).getRoomId());
                if(roomInfo != null){
                    holder.setText(R.id.tv_room, roomInfo.getName());
                } else {
                    holder.setText(R.id.tv_room, "");
                }
                holder.setText(R.id.tv_status, " | " + status);
            } else {
                // Hiding the room here keeps a recycled row from showing room text set by an
                // earlier bind.
                holder.setVisible(R.id.tv_room, false);
                holder.setText(R.id.tv_status, status);
            }
            // Valid rows get the white background and invalid rows the gray one; title rows never
            // reach this branch.
            RelativeLayout rl_content = holder.get(R.id.rl_content);
            switch (viewType) {
                case TYPE_VALID: {
                    rl_content.setBackgroundResource(R.drawable.shape_white_round);
                    break;
                }
                case TYPE_INVALID: {
                    rl_content.setBackgroundResource(R.drawable.shape_white_round_gray);
                    break;
                }
            }
        }
    }
}
