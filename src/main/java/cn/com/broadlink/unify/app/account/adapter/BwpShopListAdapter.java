/*
 * Lists shops as single-choice rows, marking the one whose did equals the stored shop id and
 * hiding the divider below the last row.
 */
package cn.com.broadlink.unify.app.account.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPShopInfo;

import java.util.List;

public class BwpShopListAdapter extends BLBaseRecyclerAdapter<BWPShopInfo> {

    public String shopId ;

    public BwpShopListAdapter(List<BWPShopInfo> data, String shopId) {
        super(data, R.layout.item_bwp_room_list);
        this.shopId = shopId;
    }

    /**
     * Replaces the selected shop id and rebinds all rows so the mark follows it; passing null
     * clears the mark.
     */
    public void notifyDataSetChanged0(String shopId){
        this.shopId = shopId;
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_room_name,getItem(position).getName());
        holder.setVisible(R.id.view_divide,position != getItemCount()-1);
        holder.setVisible(R.id.tv_select,getItem(position).getDid().equals(shopId));
    }
}
