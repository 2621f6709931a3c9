/*
 * Binds a list of strings to rows inflated from item_common_list and sets each row's text to the
 * string at its position.
 */
package cn.com.broadlink.uiwidget.dialog.adapter;

import android.widget.TextView;

import cn.com.broadlink.uiwidget.R;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;

import java.util.List;

public class CommonListAdapter extends BLBaseRecyclerAdapter<String> {

    public CommonListAdapter(List<String> data) {
        super(data, R.layout.item_common_list);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The layout's root view must itself be a TextView, because the holder's itemView is cast
        // directly.
        TextView itemView = (TextView) holder.itemView;
        itemView.setText(getItem(position));
    }
}
