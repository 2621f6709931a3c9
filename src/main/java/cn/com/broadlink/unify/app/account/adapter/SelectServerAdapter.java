/*
 * Lists selectable servers, each with its title and a region tip, and gives the row at the
 * selected position a highlighted background. The selection is a single index held in the adapter,
 * and setSelectPosition changes it and rebinds every row.
 */
package cn.com.broadlink.unify.app.account.adapter;

import android.view.ViewGroup;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class SelectServerAdapter extends BLBaseRecyclerAdapter<APPServerInfo> {

    /**
     * -1 means no row is selected, so every row gets the plain white background until a position
     * is set.
     */
    public int mCurrPosition = -1;

    public SelectServerAdapter(List<APPServerInfo> data) {
        super(data);
    }

    public int getSelectPosition() {
        return mCurrPosition;
    }

    public void setSelectPosition(int currPosition) {
        this.mCurrPosition = currPosition;
        notifyDataSetChanged();
    }

    @Override
    public int layoutId() {
        return R.layout.item_select_server_layout1;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        APPServerInfo item = getItem(position);
        holder.setText(R.id.tv_title_un_select, BLMultiResourceFactory.text(item.getTitle()));

        // Putting the constant first keeps a null country code from throwing. "DEU" picks the
        // European tip and "USA" the North America tip, while any other code, null included, falls
        // to the mainland China tip.
        if ("DEU".equals(item.getDefaultCountryCode())) {
            holder.setText(R.id.tv_tip_un_select, BLMultiResourceFactory.text(R.string.common_region_european_region_tips));
        } else if ("USA".equals(item.getDefaultCountryCode())) {
            holder.setText(R.id.tv_tip_un_select, BLMultiResourceFactory.text(R.string.common_region_north_america_tips));
        } else {
            holder.setText(R.id.tv_tip_un_select, BLMultiResourceFactory.text(R.string.common_region_mainland_china_tips));
        }

        ViewGroup viewGroup = holder.get(R.id.ll_item);

        // Both branches set a background, so a recycled row always loses the highlight of the row
        // it showed before.
        if (mCurrPosition != position) {
            viewGroup.setBackgroundColor(holder.itemView.getResources().getColor(R.color.common_white));
        } else {
            viewGroup.setBackgroundResource(R.drawable.shape_select_server_bg_blue);
        }
    }
}
