/*
 * Lists merchants as single-choice rows and hides the divider under the last row. The marked row
 * is the one whose did equals the stored merchant id. notifyDataSetChanged0 replaces that id and
 * rebinds every row so the mark moves.
 */
package cn.com.broadlink.unify.app.account.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPMerchantInfo;

import java.util.List;

public class BwpMerchantListAdapter extends BLBaseRecyclerAdapter<BWPMerchantInfo> {

    public String merchantId;

    public BwpMerchantListAdapter(List<BWPMerchantInfo> data, String merchantId) {
        super(data, R.layout.item_bwp_room_list);
        this.merchantId = merchantId;
    }

    public void notifyDataSetChanged0(String merchantId) {
        this.merchantId = merchantId;
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_room_name, getItem(position).getName());
        holder.setVisible(R.id.view_divide, position != getItemCount() - 1);
        // A null merchant id marks no row, since equals with a null argument is false.
        holder.setVisible(R.id.tv_select, getItem(position).getDid().equals(merchantId));
    }
}
