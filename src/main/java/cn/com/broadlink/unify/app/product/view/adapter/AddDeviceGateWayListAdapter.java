/*
 * Shows a RecyclerView list that mixes section titles with gateway endpoints. Each String entry in
 * the data list becomes a title row, and every other entry is bound as a BLEndpointInfo.
 * getItemViewType sorts entries by type, onCreateViewHolder inflates the matching layout, and
 * ViewHolder looks up only the views of that layout. Endpoint rows show a name, an icon and a
 * room, are greyed when the endpoint is in the offline list, and report taps to the registered
 * listener with the row index and the offline flag.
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

public class AddDeviceGateWayListAdapter extends RecyclerView.Adapter<AddDeviceGateWayListAdapter.ViewHolder> {

    /**
     * Mixed list read by index; any non-String entry must be a BLEndpointInfo, or the cast in
     * onBindViewHolder throws ClassCastException.
     */
    public List<Object>     mDatas;
    public Context          mContext;
    public BLRoomDataManager      mRoomDataManager;
    /**
     * Endpoints to draw as offline; they are matched with List.contains, so membership follows the
     * equals of BLEndpointInfo.
     */
    public List<BLEndpointInfo> mOfflineEndpoints;

    /**
     * The two view types returned by getItemViewType; onCreateViewHolder and ViewHolder check them
     * again to pick the layout and the views to look up.
     */
    public static final int TITLE_DATA_TYPE = 1001;
    public static final int  DEV_DATA_TYPE   = 1002;

    public OnItemClickListener                                mOnItemClickListener;

    public interface OnItemClickListener {

        /**
         * Receives the position the row had when it was bound and whether that endpoint was in the
         * offline list.
         */
        void onItemClick(int index, boolean isOffline);
    }

    public AddDeviceGateWayListAdapter(Context context, List<Object> data,List<BLEndpointInfo> offlineEndpoints) {
        mContext = context;
        mDatas = data;
        mRoomDataManager = new BLRoomDataManager();
        this.mOfflineEndpoints = offlineEndpoints;
    }

    private boolean isOffline(BLEndpointInfo endpointInfo) {
        return mOfflineEndpoints.contains(endpointInfo);
    }

    /**
     * Converts density-independent pixels to pixels with the context's display metrics, truncating
     * toward zero: at density 1.5, 10 dp gives 15 px, and at density 1.33, 3 dp gives 3.99, which
     * is cut to 3.
     */
    public int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics()));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Only the runtime type decides the row kind; a null entry is not a String, so it falls to
        // the device type.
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
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final boolean isOffline;
        final int itemViewType = getItemViewType(position);
        if (TITLE_DATA_TYPE == itemViewType) {
            String title = (String) mDatas.get(position);
            holder.tvTitle.setText(title);
        } else {
            final BLEndpointInfo epInfo = (BLEndpointInfo) mDatas.get(position);
            final String epDevName = epInfo.getFriendlyName();
            final String epDevIcon = epInfo.getIcon();
            holder.devName.setText(epDevName);
            BLImageLoader.load(mContext ,epDevIcon).into(holder.devIcon);
            // The room is looked up by the endpoint's room id on every bind; when no room is found
            // the room text is set to GONE, so a recycled row never keeps the previous room name.
            final BLRoomInfo roomInfo = mRoomDataManager.roomInfo(epInfo.getRoomId());
            isOffline = isOffline(epInfo);
            if (roomInfo != null) {
                holder.tvRoom.setVisibility(View.VISIBLE);
                holder.tvRoom.setText(roomInfo.getName());
            } else {
                holder.tvRoom.setVisibility(View.GONE);
            }
            // Both branches set a background, so a recycled row always takes the state of the
            // endpoint it now shows.
            holder.itemLayout.setBackgroundResource(isOffline ? R.drawable.shape_corner4_nor_gray
                    : R.drawable.selector_btn_corner4);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mOnItemClickListener != null) {
                        // Reports the position and offline flag captured at bind time; the
                        // listener field is read at click time, so a listener set after binding
                        // still receives taps.
                        mOnItemClickListener.onItemClick(position, isOffline);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view;
        if (viewType == TITLE_DATA_TYPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gateway_list_title, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_add_device_gateway_list, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public ImageView      devIcon;
        public TextView       tvRoom;
        public TextView       devName;
        public TextView       tvTitle;

        /**
         * Title holders fill only tvTitle, and device holders fill only the other four fields; the
         * rest stay null, so each field may be used only for its own view type.
         */
        public ViewHolder(final View itemView, int viewType) {
            super(itemView);
            if (viewType == TITLE_DATA_TYPE) {
                tvTitle = (TextView) itemView.findViewById(R.id.gateway_title);
            } else {
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
                devIcon = (ImageView) itemView.findViewById(R.id.dev_icon);
                devName = (TextView) itemView.findViewById(R.id.dev_name);
                tvRoom = (TextView) itemView.findViewById(R.id.tv_room);
            }
        }
    }
}
