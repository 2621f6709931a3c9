/*
 * Shows a list mixing section titles, navigation shortcuts and already added device endpoints.
 * getItemViewType picks the kind by runtime type: String is a title, Path a shortcut, and anything
 * else is treated as a BLEndpointInfo device. Shortcut and device rows share one layout, so each
 * bind resets the views the other kind changes. Device rows look up their room through the room
 * manager and count as offline when they appear in the separately supplied offline list. Shortcut
 * rows navigate through ARouter on click, while device rows pass their position and offline flag
 * to the listener.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.card.BLCardView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * 展示已经添加的智能遥控
 */
public class RMDeviceListAdapter extends RecyclerView.Adapter<RMDeviceListAdapter.ViewHolder> {

    public Context                mContext;
    /**
     * Any element that is neither String nor Path must be a BLEndpointInfo, or the cast in
     * onBindViewHolder throws ClassCastException.
     */
    public List<Object>           mDatas;
    public OnItemClickListener    mOnItemClickListener;
    public static final int       TITLE_DATA_TYPE = 1001;
    public static final int       DEV_DATA_TYPE   = 1002;
    public static final int       PATH_DATA_TYPE  = 1003;
    public BLRoomDataManager      mRoomDataManager;
    /**
     * Offline state is membership in this list, tested with contains and so with BLEndpointInfo
     * equality; it must not be null.
     */
    public List<BLEndpointInfo>   mOfflineEndpoints;

    public RMDeviceListAdapter(Context context, List<Object> datas, BLRoomDataManager blRoomDataManager, List<BLEndpointInfo> offlineEndpoints) {
        mContext = context;
        mDatas = datas;
        mRoomDataManager = blRoomDataManager;
        mOfflineEndpoints = offlineEndpoints;
    }

    private boolean isOffline(BLEndpointInfo endpointInfo) {
        return mOfflineEndpoints.contains(endpointInfo);
    }

    /**
     * Converts dp to pixels using the display density and truncates the result, so 8.5 dp at
     * density 2.0 gives 17 px and 8.3 dp gives 16 px.
     */
    public int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = mDatas.get(position);
        if (o instanceof String) {
            return TITLE_DATA_TYPE;
        } else if (o instanceof Path) {
            return PATH_DATA_TYPE;
        }
        // Every non-String, non-Path element falls through to the device type.
        return DEV_DATA_TYPE;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (getItemViewType(position) == TITLE_DATA_TYPE) {
            String title = (String) mDatas.get(position);
            holder.tvTitle.setText(title);
        } else if (getItemViewType(position) == PATH_DATA_TYPE) {
            final Path path = (Path) mDatas.get(position);

            holder.devName.setText(path.getTitle());
            holder.tvRoom.setText(path.getDesc());
            // Shortcut rows reuse the device layout, so the offline label a recycled device row
            // may have shown is hidden here.
            holder.tvOnlineState.setVisibility(View.GONE);

            // The background is reset to white because offline device rows paint this same view
            // with the divider colour.
            holder.itemLayout.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.common_white));

            holder.ivIcon.setImageResource(path.getPic());

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation goes to whatever route string the Path holds; no listener is
                    // involved for shortcut rows.
                    ARouter.getInstance().build(path.getPath()).navigation();
                }
            });

        } else {
            BLEndpointInfo endpointInfo = (BLEndpointInfo) mDatas.get(position);

            holder.devName.setText(endpointInfo.getFriendlyName());

            // A null room result hides the room label rather than leaving a stale name from a
            // recycled row.
            BLRoomInfo blRoomInfo = mRoomDataManager.roomInfo(endpointInfo.getRoomId());
            if (blRoomInfo != null) {
                holder.tvRoom.setVisibility(View.VISIBLE);
                holder.tvRoom.setText(blRoomInfo.getName());
            } else {
                holder.tvRoom.setVisibility(View.GONE);
            }

            final boolean isOffline = isOffline(endpointInfo);
            // The label text is always set and only its visibility changes; INVISIBLE keeps its
            // space, so online and offline rows line up.
            holder.tvOnlineState.setText(BLMultiResourceFactory.text(R.string.common_main_offline));
            holder.tvOnlineState.setVisibility(isOffline ? View.VISIBLE : View.INVISIBLE);
            holder.itemLayout.setBackgroundColor(holder.itemView.getContext().getResources().getColor(isOffline ? R.color.listDivideLine : R.color.common_white));
            BLImageLoader.load(mContext, endpointInfo.getIcon()).into(holder.ivIcon);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        // The position is the one captured at bind time, passed together with the
                        // offline flag computed during that same bind.
                        mOnItemClickListener.onItemClick(position, isOffline);
                    }
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Shortcut and device rows inflate the same layout; only titles get their own.
        if (viewType == TITLE_DATA_TYPE) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_rm_device_list_title, parent, false);
        } else {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_rm_device_list, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isOffline);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView     tvTitle;
        public TextView     devName;
        public TextView     tvRoom;
        public TextView     tvOnlineState;
        public ImageView    ivIcon;
        public BLCardView itemLayout;

        /**
         * Title holders only look up tvTitle, and the other views stay null; shortcut and device
         * holders look up everything except tvTitle.
         */
        public ViewHolder(View itemView, int itemViewType) {
            super(itemView);
            if (itemViewType == TITLE_DATA_TYPE) {
                tvTitle = (TextView) itemView.findViewById(R.id.gateway_title);
            } else {
                itemLayout = (BLCardView) itemView.findViewById(R.id.item_layout);
                devName = (TextView) itemView.findViewById(R.id.dev_name);
                tvRoom = (TextView) itemView.findViewById(R.id.tv_room);
                tvOnlineState = (TextView) itemView.findViewById(R.id.tv_online_state);
                ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            }
        }
    }

    /**
     * A shortcut row: pic is a drawable resource id used with setImageResource, title and desc
     * fill the name and room text, and path is the ARouter route opened on click.
     */
    public static class Path {
        public int    pic;
        public String title;
        public String desc;
        public String path;

        public int getPic() {
            return pic;
        }

        public void setPic(int pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
