/*
 * Supplies one footer row, the add-content prompt, whose label is localized on each bind. It holds
 * no data and always reports one item.
 */
package cn.com.broadlink.unify.app.life.adapter;

import android.widget.TextView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class EditFootAdapter extends BLBaseRecyclerAdapter<Object> {

    public EditFootAdapter() {
        super(null);
    }

    @Override
    public int layoutId() {
        return R.layout.item_article_edit_add_content;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        ((TextView) holder.get(R.id.tv_add)).setText(BLMultiResourceFactory.text(R.string.ilife_edit_add_detail));
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one because no list is given to the constructor.
        return 1;
    }
}
