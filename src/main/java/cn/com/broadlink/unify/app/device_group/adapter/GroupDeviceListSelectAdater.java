/*
 * Shows one RecyclerView list that mixes room header rows and device rows for choosing group
 * members, with a check image on each row. getItemViewType treats a row whose did is null as a
 * header, and onCreateViewHolder and ViewHolder use that type to inflate and look up the matching
 * layout. Headers show the name of the room found by roomId, and device rows show the icon, name
 * and online text of the endpoint found by did. Clicks only go to the OnItemClickListener, and the
 * adapter never changes a checkStatus, so the listener must update mDatas and notify the adapter.
 */
package cn.com.broadlink.unify.app.device_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_group.data.DeviceGroupSelectData;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.ArrayList;
import java.util.List;

public class GroupDeviceListSelectAdater extends RecyclerView.Adapter<GroupDeviceListSelectAdater.ViewHolder> {
    public static final int TITLE_TYPE = 1001;
    public static final int ITEM_TYPE = 1002;
    /**
     * These are the values of DeviceGroupSelectData.checkStatus that binding compares with equals.
     * Any value other than SELECTED or UNENABLE draws the unselected image, and a null status
     * throws on equals.
     */
    public static final String CHECK_STATUS_SELECTED = "1";
    public static final String CHECK_STATUS_UNSELECTED = "0";
    public static final String CHECK_STATUS_UNENABLE = "-1";
    public BLEndpointDataManager mEndpointDataManager;

    public Context                        mContext;
    /**
     * This is the same list object the caller passed in, not a copy, so changes to it show only
     * after the caller notifies the adapter.
     */
    public List<DeviceGroupSelectData>    mDatas;
    public OnItemClickListener            mOnItemClickListener;
    /**
     * The adapter owns this list, and binding reads only its size, which hides the header check
     * images while the list is empty.
     */
    public List<BLProductInfo>            mSelectGroupProductInfos = new ArrayList<BLProductInfo> ();
    public BLRoomDataManager mRoomDataManager;

    public GroupDeviceListSelectAdater (Context mContext, List<DeviceGroupSelectData> mDatas, BLRoomDataManager roomManager, BLEndpointDataManager endpointDataManager) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mRoomDataManager = roomManager;
        this.mEndpointDataManager = endpointDataManager;
    }

    @Override
    public int getItemCount () {
        return mDatas.size ();
    }

    @Override
    public int getItemViewType (int position) {
        if (mDatas.get (position).getDid () == null) {
            return TITLE_TYPE;
        }
        return ITEM_TYPE;
    }

    public void setOnItemClickListener (OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Copies the given items into the owned list, so later edits to the argument have no effect,
     * then rebinds every row so the header check images appear or hide. A null argument throws in
     * addAll.
     */
    public void setSelectGroupProductInfos (List<BLProductInfo> mProductInfos) {
        mSelectGroupProductInfos.clear ();
        mSelectGroupProductInfos.addAll (mProductInfos);

        notifyDataSetChanged ();
    }

    @Override
    public void onBindViewHolder (final ViewHolder holder, final int position) {
        final DeviceGroupSelectData deviceGroupSelectData = mDatas.get (position);

        final int itemViewType = getItemViewType (position);
        if (itemViewType == TITLE_TYPE) {
            String roomId = deviceGroupSelectData.getRoomId ();
            // The result is used without a null check, so each header's roomId must resolve to a
            // room.
            BLRoomInfo blRoomInfo = mRoomDataManager.roomInfo (roomId);
            holder.roomName.setText (blRoomInfo.getName ());

            //多选
            holder.imgCheck.setVisibility (mSelectGroupProductInfos.size () <= 0 ? View.GONE : View.VISIBLE);
            // Headers draw the same three check images as device rows, but their background is
            // left as the layout sets it.
            if (deviceGroupSelectData.getCheckStatus ().equals (CHECK_STATUS_UNENABLE)) {
                holder.imgCheck.setImageResource (R.mipmap.icon_select_dis);
            } else if (deviceGroupSelectData.getCheckStatus ().equals (CHECK_STATUS_SELECTED)) {
                holder.imgCheck.setImageResource (R.mipmap.icon_select_pre);
            } else {
                holder.imgCheck.setImageResource (R.mipmap.icon_select_nor);
            }

        } else {
            String did = deviceGroupSelectData.getDid ();
            // As with headers, the endpoint is used without a null check, so did must resolve to a
            // known endpoint.
            final BLEndpointInfo endpointData = mEndpointDataManager.endpointInfo (did);
            BLImageLoader.loadBitmap (mContext, endpointData.getIcon ()).into (holder.devIcon);
            holder.tvDevName.setText (endpointData.getFriendlyName ());
            // Only a state value of 3 shows the offline text, and every other value shows online.
            if (BLEndpointOnlineStatusHelper.getInstance ().queryDeviceState (endpointData) == 3) {
                holder.tvDevStatus.setText (BLMultiResourceFactory.text (R.string.common_main_offline));
            } else {
                holder.tvDevStatus.setText (BLMultiResourceFactory.text (R.string.common_main_online));
            }

            //多选
            if (deviceGroupSelectData.getCheckStatus ().equals (CHECK_STATUS_UNENABLE)) {
                // Each branch sets both the image and the background because holders are reused. A
                // disabled row gets the divider colour, and without these resets a reused row
                // would keep that colour after becoming selectable.
                holder.imgCheck.setImageResource (R.mipmap.icon_select_dis);
                holder.llDevLayout.setBackgroundColor (mContext.getResources ().getColor (R.color.listDivideLine));
            } else if (deviceGroupSelectData.getCheckStatus ().equals (CHECK_STATUS_SELECTED)) {
                holder.imgCheck.setImageResource (R.mipmap.icon_select_pre);
                holder.llDevLayout.setBackgroundColor (mContext.getResources ().getColor (R.color.common_white));
            } else {
                holder.imgCheck.setImageResource (R.mipmap.icon_select_nor);
                holder.llDevLayout.setBackgroundColor (mContext.getResources ().getColor (R.color.common_white));
            }
        }

        // A new listener is set on each bind, with position fixed at bind time. On click it
        // fetches the row at that index from mDatas, but it reads the status from the row object
        // bound here, at click time.
        holder.itemLayout.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // With no listener set, clicks are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick (mDatas.get (position), deviceGroupSelectData.getCheckStatus (), position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        View view = null;
        // Header and device rows inflate different layouts, and the type is passed on so the
        // holder looks up only ids that exist in that layout.
        if (viewType == TITLE_TYPE) {
            view = LayoutInflater.from (mContext).inflate (R.layout.group_device_list_select_title, parent, false);
        } else {
            view = LayoutInflater.from (mContext).inflate (R.layout.group_device_list_select_item, parent, false);
        }
        return new ViewHolder (view, viewType);
    }

    /**
     * Fields that the row's layout lacks stay null: header holders have no device views and device
     * holders have no roomName, so binding must follow the same view type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView   roomName;
        public TextView   tvDevName;
        public TextView   tvDevStatus;
        public ImageView  imgCheck;
        public ImageView  devIcon;
        public LinearLayout itemLayout;
        public LinearLayout llDevLayout;

        public ViewHolder (View itemView, int viewType) {
            super (itemView);
            if (viewType == TITLE_TYPE) {
                imgCheck = (ImageView) itemView.findViewById (R.id.img_check);
                roomName = (TextView) itemView.findViewById (R.id.room_name);
                itemLayout = (LinearLayout) itemView.findViewById (R.id.item_layout);
            } else {
                imgCheck = (ImageView) itemView.findViewById (R.id.img_check);
                devIcon = (ImageView) itemView.findViewById (R.id.dev_icon);
                tvDevName = (TextView) itemView.findViewById (R.id.tv_dev_name);
                tvDevStatus = (TextView) itemView.findViewById (R.id.tv_dev_status);
                llDevLayout = (LinearLayout) itemView.findViewById (R.id.ll_dev_layout);
                itemLayout = (LinearLayout) itemView.findViewById (R.id.item_layout);
            }
        }
    }

    /**
     * Receives the row, its status as read at click time, and its position. Choosing and storing
     * the new status is left to the implementer.
     */
    public interface OnItemClickListener {
        void onItemClick (DeviceGroupSelectData selectData, String checkStatus, int position);
    }
}
