/*
 * A ListView adapter over the room list that uses the standard view-holder reuse and holds its
 * activity through a weak reference. Each row shows a room name, and its edit icon opens
 * RoomNameModifyActivity with that room under INTENT_ID.
 */
package cn.com.broadlink.unify.app.family.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.activity.RoomNameModifyActivity;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class RoomOrderEditAdapter extends BaseAdapter {

    /**
     * Weak, so the adapter does not keep the activity alive; getView inflates through it without a
     * check, so rows may only be built while the activity exists.
     */
    public final WeakReference<Activity>       mReference;
    public List<BLRoomInfo> mRoomList;

    public RoomOrderEditAdapter(Activity activity, List<BLRoomInfo> roomInfoList) {
        mReference = new WeakReference<Activity>(activity);
        mRoomList = roomInfoList;
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public BLRoomInfo getItem(int i) {
        return mRoomList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once, then stored as the row's tag for
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mReference.get().getLayoutInflater().inflate(R.layout.item_room_order_list, parent, false);
            holder.mTVName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mIVDrag = (ImageView) convertView.findViewById(R.id.iv_drag);
            holder.mIVEdit = (ImageView) convertView.findViewById(R.id.iv_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTVName.setText(getItem(position).getName());
        // The listener is set again on every bind so a recycled row opens the room at its current
        // position.
        holder.mIVEdit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The click can come after the activity is gone, in which case nothing is started.
                if (mReference.get() != null) {
                    Intent intent = new Intent(mReference.get(), RoomNameModifyActivity.class);
                    intent.putExtra("INTENT_ID", getItem(position));
                    mReference.get().startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's view lookups; one instance is stored as each row's tag.
     */
    public class ViewHolder {

        public TextView  mTVName;
        public ImageView mIVDrag;
        public ImageView mIVEdit;
    }
}
