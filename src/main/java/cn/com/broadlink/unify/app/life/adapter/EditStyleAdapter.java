/*
 * Adapter for a list that always shows exactly one row, inflated from item_article_edit_category,
 * whose title and tip labels are filled with localized edit-style strings.
 */
package cn.com.broadlink.unify.app.life.adapter;

import android.widget.TextView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class EditStyleAdapter extends BLBaseRecyclerAdapter<Object> {

    public EditStyleAdapter() {
        // No bean list is passed, because the single row needs no data.
        super(null);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, final int position) {
        ((TextView)holder.get(R.id.tv_title)).setText(BLMultiResourceFactory.text(R.string.ilife_edit_style_title));
        ((TextView)holder.get(R.id.tv_category_type)).setText(BLMultiResourceFactory.text(R.string.ilife_edit_style_tip));
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 1, whatever the underlying list holds.
        return 1;
    }

    @Override
    public int layoutId() {
        return R.layout.item_article_edit_category;
    }
}
