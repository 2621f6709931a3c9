/*
 * Shows section titles and gateway endpoints from one mixed list in a RecyclerView: String items
 * become title rows, and every other item is cast to BLEndpointInfo and shown as a device row.
 * getItemViewType picks the layout, and ViewHolder looks up only the views that layout has. A
 * device row shows name, icon, room name from BLRoomDataManager, online or offline state taken
 * from membership in the offline list, and a tick on the row at mSelectPosition. Clicks go to the
 * OnItemClickListener with the position and offline flag; the tick moves only through
 * setSelectPosition.
 */
package cn.com.broadlink.unify.app.main.adapter;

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
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class GateWayListAdapter extends RecyclerView.Adapter<GateWayListAdapter.ViewHolder> {

    /**
     * Type codes returned by getItemViewType; any non-String item gets DEV_DATA_TYPE and must be a
     * BLEndpointInfo, or the cast in onBindViewHolder fails.
     */
    public static final int TITLE_DATA_TYPE = 1001;
    public static final int DEV_DATA_TYPE   = 1002;

    public Context mContext;
    public List<Object> mDatas;
    /**
     * -1 matches no adapter position, so no row shows a tick until a position is set.
     */
    public int mSelectPosition = -1;
    public BLRoomDataManager mRoomDataManager;
    public OnItemClickListener mOnItemClickListener;
    /**
     * Checked with contains, so offline status depends on BLEndpointInfo equality; the list must
     * be non-null before any device row is bound.
     */
    public List<BLEndpointInfo> mOfflineEndpoints;

    public GateWayListAdapter(Context mContext, List<Object> mDatas, List<BLEndpointInfo> offlineEndpoints) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mRoomDataManager = new BLRoomDataManager();
        this.mOfflineEndpoints = offlineEndpoints;
    }

    /**
     * Converts dp to pixels with the screen density, truncating the result; for example 8 dp at
     * density 2.0 gives 16.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public GateWayListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view;
        if (viewType == TITLE_DATA_TYPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gateway_list_title, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gateway_list, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TITLE_DATA_TYPE) {
            String title = (String) mDatas.get(position);
            holder.tvTitle.setText(title);
        } else {
            final BLEndpointInfo model = (BLEndpointInfo) mDatas.get(position);
            holder.devName.setText(model.getFriendlyName());
            BLImageLoader.load(mContext, model.getIcon()).into(holder.devIcon);
            // With a room, the state text is appended after " | " next to the room name, e.g. room
            // "Kitchen" offline shows "Kitchen" and " | " plus the offline text. Without a room,
            // the room view is hidden and the state shows alone.
            final BLRoomInfo roomInfo = mRoomDataManager.roomInfo(model.getRoomId());
            final boolean isOffline = isOffline(model);
            if (roomInfo != null) {
                holder.tvRoom.setVisibility(View.VISIBLE);
                holder.tvRoom.setText(roomInfo.getName());
                String tvOnlineStr = isOffline ? " | " + BLMultiResourceFactory.text(R.string.common_main_offline, new Object[0]) : " | " + BLMultiResourceFactory.text(R.string.common_main_online, new Object[0]);
                holder.tvOnlineState.setText(tvOnlineStr);
            } else {
                holder.tvRoom.setVisibility(View.GONE);
                holder.tvOnlineState.setText(isOffline ? BLMultiResourceFactory.text(R.string.common_main_offline) : BLMultiResourceFactory.text(R.string.common_main_online));
            }
            // Offline rows get the gray shape background, online rows the shadow image.
            int backgroundResId = isOffline?R.drawable.shape_device_list_gray:R.mipmap.bg_device_list_shadow;
            holder.itemLayout.setBackgroundResource(backgroundResId);
            // The click reports the position and offline flag captured when this row was last
            // bound.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, isOffline);
                    }
                }
            });
            // Every device bind sets the tick's visibility, so a recycled holder never keeps a
            // tick from the row it showed before.
            holder.ivSelect.setVisibility(mSelectPosition == position ? View.VISIBLE : View.GONE);
        }

    }

    private boolean isOffline(BLEndpointInfo endpoint) {
        return mOfflineEndpoints.contains(endpoint);
    }

    @Override
    public int getItemViewType(int position) {
        if (mDatas.get(position) instanceof String) {
            return TITLE_DATA_TYPE;
        }
        return DEV_DATA_TYPE;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new selected rows update.
     */
    public void setSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * offLine is the same flag the row used for its state text and background.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean offLine);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView     devIcon;
        public TextView      devName, tvRoom, tvTitle, tvOnlineState;
        public ImageView     ivSelect;
        public RelativeLayout itemLayout;

        /**
         * Only the views of the given type are looked up; the others stay null. This holds because
         * onBindViewHolder reads the type through the same getItemViewType used to create the
         * holder.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TITLE_DATA_TYPE) {
                tvTitle = (TextView) itemView.findViewById(R.id.gateway_title);
            } else {
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
                devIcon = (ImageView) itemView.findViewById(R.id.dev_icon);
                devName = (TextView) itemView.findViewById(R.id.dev_name);
                tvRoom = (TextView) itemView.findViewById(R.id.tv_room);
                tvOnlineState = (TextView) itemView.findViewById(R.id.tv_online_state);
                ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            }

        }
    }
}
