/*
 * Lists product types and marks one row, the one at mSelectPos, through the view's selected state.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import android.widget.TextView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;

import java.util.List;

public class DeviceCategoryTypeAdapter extends BLBaseRecyclerAdapter<InstallProductListResult.ProductType> {


    /**
     * Starts at 0, so the first type is selected until changeSelectPosition is called; an index
     * outside the list leaves no row selected.
     */
    public int mSelectPos = 0;

    public DeviceCategoryTypeAdapter(List<InstallProductListResult.ProductType> data) {
        super(data, R.layout.item_category_type);
    }

    public void changeSelectPosition(final int position) {
        mSelectPos = position;
        // Rebinding every row lets the old row drop its selected state; moving from 0 to 2 clears
        // row 0 and sets row 2.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        TextView tvType = (TextView) holder.get(R.id.tv_type);
        tvType.setText(mBeans.get(position).getName());
        tvType.setSelected(position == mSelectPos);
    }
}
