/*
 * Shows a gateway picker where the list mixes String section titles and BLEndpointInfo gateways,
 * with each row's type chosen by the element's class. Gateway rows show name, icon and room. They
 * get a gray background when the endpoint appears in the offline list given at construction. A tap
 * on a gateway row reports its position and offline state to the registered listener; title rows
 * take no clicks.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import java.util.List;

public class FastconSubDeviceAddSelectGatewayAdapter extends RecyclerView.Adapter<FastconSubDeviceAddSelectGatewayAdapter.ViewHolder> {

    public static final int   TITLE_DATA_TYPE = 1001;
    public static final int   DEV_DATA_TYPE   = 1002;
    /**
     * Elements must be Strings or BLEndpointInfo objects; anything else is typed as a device, and
     * the cast in onBindViewHolder then throws ClassCastException.
     */
    public              List<Object>   mDatas;
    public OnItemClickListener mOnItemClickListener;
    public              Context      mContext;
    public              BLRoomDataManager mRoomDataManager;
    /**
     * Offline membership is tested with List.contains, that is, by BLEndpointInfo.equals.
     */
    public              List<BLEndpointInfo> mOfflineEndpoints;

    public FastconSubDeviceAddSelectGatewayAdapter(Context context, List<Object> mData, List<BLEndpointInfo> offlineEndpoints) {
        mContext = context;
        mDatas = mData;
        mRoomDataManager = new BLRoomDataManager();
        mOfflineEndpoints = offlineEndpoints;
    }

    private boolean isOffline(BLEndpointInfo info) {
        return mOfflineEndpoints.contains(info);
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; for example, 8 dp
     * at density 2.0 gives 16 px, and 1.5 dp at density 1.5 gives 2 (2.25 truncated).
     */
    public int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any String element is a title; every other element is treated as a gateway.
        if (mDatas.get(position) instanceof String) {
            return TITLE_DATA_TYPE;
        } else {
            return DEV_DATA_TYPE;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int itemType = getItemViewType(position);
        if (itemType == TITLE_DATA_TYPE) {
            String title = (String) mDatas.get(position);
            holder.tvTitle.setText(title);
        } else {
            BLEndpointInfo item = (BLEndpointInfo) mDatas.get(position);
            holder.devName.setText(item.getFriendlyName());
            BLImageLoader.load(mContext, item.getIcon()).into(holder.devIcon);
            // Room names are looked up on every bind; when the room id yields no room, the room
            // label is hidden so a recycled row does not keep an old name.
            BLRoomInfo roomInfo = mRoomDataManager.roomInfo(item.getRoomId());
            // Computed once at bind and captured by the click listener, so a later change to the
            // offline list shows only after the row is rebound.
            final boolean isOffline = isOffline(item);
            if (roomInfo != null) {
                holder.tvRoom.setVisibility(View.VISIBLE);
                holder.tvRoom.setText(roomInfo.getName());
            } else {
                holder.tvRoom.setVisibility(View.GONE);
            }
            // Offline gateways get the plain gray shape, and online ones get the pressable
            // selector background.
            holder.itemLayout.setBackgroundResource(isOffline ? R.drawable.shape_corner4_nor_gray : R.drawable.selector_btn_corner4);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reports the position captured at bind time, not the holder's current
                        // adapter position.
                        mOnItemClickListener.onItemClick(position, isOffline);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TITLE_DATA_TYPE) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_gateway_list_title,
                    parent, false);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_add_device_gateway_list,
                    parent, false);
        }
        return new ViewHolder(v, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isOffline);
    }

    /**
     * Fields absent from the inflated layout stay null, so title holders set only tvTitle and
     * gateway holders leave it null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView        tvTitle;
        public RelativeLayout  itemLayout;
        public ImageView       devIcon;
        public TextView        devName;
        public TextView        tvRoom;

        public ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == TITLE_DATA_TYPE) {
                tvTitle = (TextView) view.findViewById(R.id.gateway_title);
            } else {
                itemLayout = view.findViewById(R.id.item_layout);
                devIcon = (ImageView) view.findViewById(R.id.dev_icon);
                devName = (TextView) view.findViewById(R.id.dev_name);
                tvRoom = (TextView) view.findViewById(R.id.tv_room);
            }
        }
    }
}
