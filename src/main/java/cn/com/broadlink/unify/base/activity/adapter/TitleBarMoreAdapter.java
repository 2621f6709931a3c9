/*
 * Renders each row of a title-bar overflow menu from one shared item layout, taking the row label
 * from the subclass's text(position) and tinting the selected row. getView reuses recycled rows
 * through a TitleViewHolder stored as the view tag. It hides the divider under the last row and
 * picks the text color by comparing the row with mSelectPosition. setSelectItem changes that index
 * and redraws the list.
 */
package cn.com.broadlink.unify.base.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;

import java.util.List;

/**
 * 更多菜单列表
 */
public abstract class TitleBarMoreAdapter<T> extends ArrayAdapter {

    public LayoutInflater mInflater;

    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted until
     * setSelectItem is called.
     */
    public int mSelectPosition = -1;

    public TitleBarMoreAdapter(Context context, List<T> data) {
        // Resource id 0 is never inflated, because getView inflates its own layout for every new
        // row.
        super(context, 0, data);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new TitleViewHolder( );
            convertView = mInflater.inflate(R.layout.item_title_more_layout, null );
            viewHolder.moreIconView = convertView.findViewById(R.id.more_icon_view);
            viewHolder.moreTextView = convertView.findViewById(R.id.more_textview);
            viewHolder.moreDivide = convertView.findViewById(R.id.more_divide);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TitleViewHolder) convertView.getTag();
        }

        viewHolder.moreTextView.setText(text(position));
        // The last row has no divider below it: with 3 items, position 2 gets INVISIBLE and
        // positions 0 and 1 get VISIBLE.
        viewHolder.moreDivide.setVisibility(position == ( getCount( ) - 1 ) ? View.INVISIBLE : View.VISIBLE);

        if (mSelectPosition == position) {
            viewHolder.moreTextView.setTextColor(convertView.getContext().getResources().getColor(R.color.theme_normal));
        } else {
            viewHolder.moreTextView.setTextColor(convertView.getContext().getResources().getColor(R.color.text_emphasis));
        }

        return convertView;
    }

    public abstract String text(int position);

    public void setSelectItem(int select) {
        mSelectPosition = select;
        notifyDataSetChanged();
    }

    public class TitleViewHolder {
        public ImageView moreIconView;
        public TextView  moreTextView;
        public View      moreDivide;
    }
}
