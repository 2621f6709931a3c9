/*
 * Lists linkage rules by rule name, one row per IFTTTInfo in the given list.
 */
package cn.com.broadlink.unify.app.linkage.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;

import java.util.List;

public class CategoryEditLinkageNameAdapter extends BLBaseRecyclerAdapter<IFTTTInfo> {

    public CategoryEditLinkageNameAdapter( List<IFTTTInfo> dataList ) {
        super( dataList, R.layout.item_category_edit_linkage_name );
    }

    @Override
    public void onBindViewHolder( BLBaseViewHolder holder, int position ) {
        super.onBindViewHolder( holder, position );
        holder.setText( R.id.tv_name, getItem( position ).getRulename() );
        // Hides the divider on the last row only; with 3 items, dividers show under rows 0 and 1.
        holder.setVisible( R.id.view_divide, position != getItemCount() - 1 );
    }

}
