/*
 * Lists platforms as single-choice rows and hides the divider under the last row. A row is marked
 * when its host equals the host of the stored platform, and a null platform marks none.
 * notifyDataSetChanged0 swaps the platform and rebinds all rows.
 */
package cn.com.broadlink.unify.app.account.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPPlatform;

import java.util.List;

public class BwpPlatformListAdapter extends BLBaseRecyclerAdapter<BWPPlatform> {

    public BWPPlatform mBWPPlatform;

    public BwpPlatformListAdapter(List<BWPPlatform> data, BWPPlatform mBWPPlatform) {
        super(data, R.layout.item_bwp_room_list);
        this.mBWPPlatform = mBWPPlatform;
    }

    public void notifyDataSetChanged0(BWPPlatform bwpPlatform) {
        this.mBWPPlatform = bwpPlatform;
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_room_name, getItem(position).getName());
        holder.setVisible(R.id.view_divide, position != getItemCount() - 1);
        // Matching is by host string rather than by object, so a platform rebuilt with the same
        // host still shows as selected.
        holder.setVisible(R.id.tv_select, mBWPPlatform != null ? getItem(position).getHost().equals(mBWPPlatform.getHost()) : false);
    }
}
