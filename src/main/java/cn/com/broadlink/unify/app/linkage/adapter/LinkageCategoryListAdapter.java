/*
 * Lists linkage categories with each one's name and the number of linkages it holds, read from
 * BLLinkageCategoryCache on every bind. Rows are inflated once and reused through a ViewHolder
 * kept as the view's tag. The last row hides its divider.
 */
package cn.com.broadlink.unify.app.linkage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLLinkageCategoryCache;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.ArrayList;
import java.util.List;

public class LinkageCategoryListAdapter extends BaseAdapter{

    public Context mContext;
    public List<IFTCategory> mCategoryList;

    public LinkageCategoryListAdapter( Context context, List<IFTCategory> data ) {
        mCategoryList = new ArrayList<>();
        mContext      = context;
        // The caller's list is held by reference, so later changes to it appear once the adapter
        // is refreshed.
        mCategoryList = data;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;
        if( convertView == null ) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from( mContext ).inflate( R.layout.item_category_list, parent, false );

            holder.tvName       = convertView.findViewById( R.id.tv_category_name );
            holder.viewDivide   = convertView.findViewById( R.id.view_divide );
            holder.tvCount      = convertView.findViewById( R.id.tv_category_count );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText( getItem( position ).getName() );
        // Uses GONE rather than INVISIBLE, so the last row reserves no space for the divider.
        holder.viewDivide.setVisibility( position == getCount() - 1 ? View.GONE : View.VISIBLE );
        // Looked up on each bind, so the count reflects the cache at the moment the row is drawn.
        List<IFTTTInfo> categoryLinkages = BLLinkageCategoryCache.getInstance().getCategoryLinkages( getItem( position ) );
        // A category with no linkages shows a localised tip instead of "0"; one with 3 linkages
        // shows "3".
        holder.tvCount.setText( categoryLinkages.isEmpty() ?
                BLMultiResourceFactory.text( R.string.auto_edit_no_group_tip ) : String.valueOf( categoryLinkages.size() ) );
        return convertView;
    }

    @Override
    public IFTCategory getItem( int position ) {
        return mCategoryList.get( position );
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }

    /**
     * Holds the three row views found at inflation, so reused rows skip findViewById.
     */
    public class ViewHolder {
        public TextView    tvCount;
        public TextView    tvName;
        public View        viewDivide;
    }

}
