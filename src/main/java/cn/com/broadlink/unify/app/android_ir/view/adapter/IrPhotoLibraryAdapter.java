/*
 * Shows a list of image sources as photos in a RecyclerView; the base adapter owns the list and
 * creates the holders.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import java.util.List;

public class IrPhotoLibraryAdapter extends BLBaseRecyclerAdapter<String> {

    public Context mContext;

    public IrPhotoLibraryAdapter(Context context, List<String> list) {
        super(list);

        mContext = context;
    }


    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {


        ImageView ivPhoto = (ImageView) holder.get(R.id.iv_photo);
        // Each item string goes straight to the image loader as the source for iv_photo, using the
        // context given at construction.
        BLImageLoader.load(mContext, getItem(position)).into(ivPhoto);
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_ir_photo_library;
    }
}
