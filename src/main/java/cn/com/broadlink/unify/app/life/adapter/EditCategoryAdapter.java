/*
 * Shows a single fixed row naming the article's category under a localized heading.
 * setCategoryName swaps the name and rebinds.
 */
package cn.com.broadlink.unify.app.life.adapter;

import android.widget.TextView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class EditCategoryAdapter extends BLBaseRecyclerAdapter<String> {

    public String mCategoryName;

    public EditCategoryAdapter(String name) {
        // No list is passed, since getItemCount always reports one row.
        super(null, R.layout.item_article_edit_category);
        mCategoryName = name;
    }

    public void setCategoryName(String category) {
        mCategoryName = category;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        ((TextView) holder.get(R.id.tv_title)).setText(BLMultiResourceFactory.text(R.string.ilife_edit_type_title));
        TextView textView = (TextView) holder.get(R.id.tv_category_type);
        textView.setText(mCategoryName);
        // The primary text colour is applied only when the name differs from the
        // ilife_edit_type_tip text. While the name equals that text, the colour is not changed
        // here.
        if (!BLMultiResourceFactory.text(R.string.ilife_edit_type_tip).equals(mCategoryName)) {
            textView.setTextColor(textView.getResources().getColor(R.color.text_primary));
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
