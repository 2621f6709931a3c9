/*
 * Shows a grid of images, one per Integer in mList, loaded by Glide with rounded corners. getView
 * inflates and sizes a cell only when no recycled view is supplied. It keeps the cell's ImageView
 * in a ViewHolder stored as the view's tag, so reused cells skip the lookup.
 */
package cn.com.broadlink.unify.app.linkage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.app.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class LinkageBackgroundAdapter extends BaseAdapter {

    public List<Integer> mList;

    public LinkageBackgroundAdapter( List<Integer> data ) {
        mList = data;
    }

    @Override
    public int getCount () {
        return mList.size();
    }

    @Override
    public View getView ( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;
        if( convertView == null ) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_linkage_background, parent, false );

            holder.iv = convertView.findViewById( R.id.iv );
            convertView.setTag( holder );

            // Sizing happens only on inflation; recycled views keep the size set here.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // Two cells share the width left after subtracting 48 dp from BLSettings.P_WIDTH. If
            // P_WIDTH is 1080 and 48 dp is 144 px, each cell is (1080 - 144) / 2 = 468 px wide.
            int itemWidth = (BLSettings.P_WIDTH - BLConvertUtils.dip2px( parent.getContext(), 48.0F )) / 2;
            // Height keeps a fixed ratio to width; for a 468 px cell, 468 × 0.4431487 truncates to
            // 207 px.
            layoutParams.height = (int)(itemWidth * 0.4431487F);
            layoutParams.width = itemWidth;
            convertView.setLayoutParams( layoutParams );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RequestOptions options = RequestOptions.bitmapTransform( new RoundedCorners( BLConvertUtils.dip2px( parent.getContext(), 4.0F ) ) );
        // Glide treats an Integer model as a resource id. The 4 dp corner transform is built
        // afresh on every bind.
        GlideApp.with( parent.getContext() ).load( mList.get( position ) ).apply( options ).into( holder.iv );

        return convertView;
    }

    @Override
    public Integer getItem ( int position ) {
        return mList.get( position );
    }

    @Override
    public long getItemId ( int position ) {
        return position;
    }

    public static class ViewHolder {
        public ImageView iv;
    }

}
