/*
 * Binds room-name strings as a single-choice list tracked by position. The last entry is drawn in
 * the theme color and the others in the emphasis color, and only the row at mPosition shows the
 * selection marker.
 */
package cn.com.broadlink.unify.app.family.adapter;

import android.content.Context;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import java.util.List;

public class RoomDefaultListAdapter extends BLBaseRecyclerAdapter<String>{

    public List<String> mRooms;
    /**
     * Selected position; -1 matches no row, so nothing is marked at first.
     */
    public int mPosition = -1;
    public Context mContext;

    public RoomDefaultListAdapter(Context context, List<String> data) {
        super(data, R.layout.item_room_default_list);
        mRooms = data;
        mContext = context;
    }

    public int getSelectPosition() {
        return mPosition;
    }

    /**
     * A full redraw is needed so the row selected before loses its marker.
     */
    public void setSelectPosition(int selectPosition) {
        mPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        holder.setText(R.id.text_name, getItem(i));
        // Example: with 4 names only position 3 takes the theme color.
        if (i == mRooms.size() - 1){
            holder.setTextColor(R.id.text_name, mContext.getResources().getColor(R.color.theme_normal));
        } else {
            holder.setTextColor(R.id.text_name, mContext.getResources().getColor(R.color.text_emphasis));
        }
        holder.setVisible(R.id.view_divide, i != getItemCount() - 1);

        if (mPosition == i) {
            holder.setVisible(R.id.select_view, true);
        } else {
            holder.setVisible(R.id.select_view, false);
        }
    }
}
