/*
 * Lists rooms in a RecyclerView, one row per BLRoomInfo showing the room name. onCreateViewHolder
 * inflates a row, and the ViewHolder caches its name text and clickable layout. onBindViewHolder
 * fills in the name and wires a click that hands the bound room to the optional
 * OnItemClickListener. The constructor keeps the list it is given, so the item count and contents
 * follow whatever that list holds at bind time.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import java.util.List;

public class OneKeyControlRoomAdapter extends RecyclerView.Adapter<OneKeyControlRoomAdapter.ViewHolder> {

    /**
     * Stored by reference, not copied, so callers that change the list must notify the adapter
     * themselves.
     */
    public List<BLRoomInfo> mRoomInfos;
    public Context mContext;
    public OnItemClickListener mOnItemClickListener;

    public OneKeyControlRoomAdapter(Context context, List<BLRoomInfo> roomInfos) {
        this.mRoomInfos = roomInfos;
        this.mContext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView roomName;
        public LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            roomName = (TextView) itemView.findViewById(R.id.room_name);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    @Override
    public int getItemCount() {
        return mRoomInfos.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BLRoomInfo data);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click captures the room object, not the position, so the callback reports the room
        // this row showed when it was bound.
        final BLRoomInfo blRoomInfo = mRoomInfos.get(position);

        holder.roomName.setText(blRoomInfo.getName());

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may never be set, and clicks are then ignored.
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(blRoomInfo);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.one_key_control_room_item_layout, parent, false);

        return new ViewHolder(view);
    }
}
