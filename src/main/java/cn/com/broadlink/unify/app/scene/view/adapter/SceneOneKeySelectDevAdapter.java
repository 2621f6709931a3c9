/*
 * Shows one flat list mixing room title rows and device rows, used to pick devices for a one-key
 * scene. An entry with a non-null did is a device row and any other entry is a title row;
 * getItemViewType makes that choice, onCreateViewHolder inflates the matching layout, and
 * ViewHolder looks up only that layout's views. Binding resolves room names and device details
 * through the managers passed in, and draws the checked state from the entry's check status "1". A
 * tap reports the entry and its position to the listener; the adapter itself never changes check
 * status.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.model.data.SceneOneKeySelectData;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class SceneOneKeySelectDevAdapter extends RecyclerView.Adapter<SceneOneKeySelectDevAdapter.ViewHolder> {

    public Context              mContext;
    public List<SceneOneKeySelectData>  mDatas;

    /**
     * The two view types must stay distinct, since onCreateViewHolder and ViewHolder branch on
     * them.
     */
    public static final int     TITLE_VIEW_TYPE = 1001;
    public static final int     DATA_VIEW_TYPE  = 1002;
    public OnItemClickListener  mOnItemClickListener;
    public BLRoomDataManager mRoomDataManager;
    public BLEndpointDataManager mEndpointDataManager;


    public interface OnItemClickListener {
        void onItemClick(SceneOneKeySelectData data, int position);
    }

    public SceneOneKeySelectDevAdapter(Context context, List<SceneOneKeySelectData> datas,
                                       BLRoomDataManager roomDataManager, BLEndpointDataManager endpointDataManager) {
        mContext = context;
        mDatas = datas;
        mRoomDataManager = roomDataManager;
        mEndpointDataManager = endpointDataManager;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A device id marks a device row; entries without one are room titles.
        if (mDatas.get(position).getDid() != null) {
            return DATA_VIEW_TYPE;
        }
        return TITLE_VIEW_TYPE;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        SceneOneKeySelectData onekeyData = mDatas.get(position);
        if (this.getItemViewType(position) == TITLE_VIEW_TYPE) {
            String roomId = onekeyData.getRoomId();
            // The title text comes from the room manager by the entry's room id, not from the
            // entry itself.
            BLRoomInfo roomInfo = mRoomDataManager.roomInfo(roomId);
            viewHolder.roomName.setText(roomInfo.getName());

            // Only the exact string "1" counts as checked; the status is dereferenced, so each
            // entry needs a non-null status.
            if (onekeyData.getCheckStatus().equals("1")) {
                viewHolder.imgCheck.setImageResource(R.mipmap.icon_select_pre);
            } else {
                viewHolder.imgCheck.setImageResource(R.mipmap.icon_select_nor);
            }

        } else {
            String did = onekeyData.getDid();
            // Icon, name and online state all come from the endpoint record found by the entry's
            // device id.
            BLEndpointInfo endpointInfo = mEndpointDataManager.endpointInfo(did);

            BLImageLoader.loadBitmap(mContext, endpointInfo.getIcon()).into(viewHolder.devIcon);
            viewHolder.tvDevName.setText(endpointInfo.getFriendlyName());
            // state 3 means the device is offline
            if (BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(endpointInfo) == 3) {
                viewHolder.tvDevStatus.setText(BLMultiResourceFactory.text(R.string.common_main_offline));
            } else {
                viewHolder.tvDevStatus.setText(BLMultiResourceFactory.text(R.string.common_main_online));
            }

            if (onekeyData.getCheckStatus().equals("1")) {
                viewHolder.imgCheck.setImageResource(R.mipmap.icon_select_pre);
                viewHolder.llDevLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_white));
            } else {
                viewHolder.imgCheck.setImageResource(R.mipmap.icon_select_nor);
                viewHolder.llDevLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_white));
            }

            // Device rows are fixed at 87dp high; only the last entry gets a 20dp bottom margin,
            // and every other row is reset to 0 because recycled holders would otherwise keep an
            // earlier margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    BLConvertUtils.dip2px(mContext, 87));
            if (position == mDatas.size() - 1) {
                params.setMargins(0, 0, 0, BLConvertUtils.dip2px(mContext, 20));
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            viewHolder.itemLayout.setLayoutParams(params);
        }

        // The click listener is set on every bind for both row types, on the item_layout view each
        // layout provides.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    // The entry is read from the list again at click time, at the position
                    // captured when the row was bound.
                    mOnItemClickListener.onItemClick(mDatas.get(position), position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (i == TITLE_VIEW_TYPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.scene_onekey_select_title, viewGroup, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.scene_onekey_select_item, viewGroup, false);
        }
        return new ViewHolder(view, i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView imgCheck;
        public TextView roomName;

        public ImageView devIcon;
        public TextView tvDevName;
        public TextView tvDevStatus;
        public LinearLayout llDevLayout;

        /**
         * Only the fields for the given view type are filled; a title holder leaves the device
         * fields null, and a device holder leaves roomName null.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TITLE_VIEW_TYPE) {
                imgCheck = (ImageView) itemView.findViewById(R.id.img_check);
                roomName = (TextView) itemView.findViewById(R.id.room_name);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            } else {
                imgCheck = (ImageView) itemView.findViewById(R.id.img_check);
                devIcon = (ImageView) itemView.findViewById(R.id.dev_icon);
                tvDevName = (TextView) itemView.findViewById(R.id.tv_dev_name);
                tvDevStatus = (TextView) itemView.findViewById(R.id.tv_dev_status);
                llDevLayout = (LinearLayout) itemView.findViewById(R.id.ll_dev_layout);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            }
        }
    }
}
