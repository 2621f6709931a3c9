/*
 * Adapter for the category picker: each ArticleCategory is shown as a BLSingleItemView row
 * labelled with its name. The right arrow marks the row at mSelectPos. The last row hides its
 * bottom divider.
 */
package cn.com.broadlink.unify.app.life.adapter;

import android.view.View;

import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;

import java.util.List;

public class SelectCategoryAdapter extends BLBaseRecyclerAdapter<ArticleCategory> {

    /**
     * A value of -1 leaves every arrow hidden; any position outside the list has the same effect.
     */
    public int mSelectPos = -1;

    public SelectCategoryAdapter(List<ArticleCategory> beans, int selectedPos) {
        super(beans, R.layout.item_article_category);
        mSelectPos = selectedPos;
    }

    public void changeSelectPos(int pos) {
        mSelectPos = pos;
        // Rebinds every row, so the arrow moves from the old row to the new one.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, final int position) {

        ArticleCategory category = mBeans.get(position);
        BLSingleItemView singleItemView = (BLSingleItemView) holder.itemView;
        singleItemView.setText(category.getName());
        // Divider is hidden only on the final row, so the list does not end with a line.
        if (position == (mBeans.size() - 1)) {
            singleItemView.setBottomDividerVisibility(View.INVISIBLE);
        } else {
            singleItemView.setBottomDividerVisibility(View.VISIBLE);
        }
        singleItemView.setRightArrowVisibility(position == mSelectPos);
    }
}
