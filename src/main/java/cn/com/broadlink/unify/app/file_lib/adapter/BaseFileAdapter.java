/*
 * Base ListView adapter that shows FileInfo rows, each with an icon, name, formatted size and a
 * trailing action icon. Subclasses choose that action icon per position and handle its click,
 * while this class inflates, recycles and binds the rows. The list is held by reference, so
 * callers change mFileList and then call notifyDataSetChanged to redraw.
 */
package cn.com.broadlink.unify.app.file_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.fragment.FileDetailInfoAlertFragment;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;

import java.util.List;

public abstract class BaseFileAdapter extends BaseAdapter {

    public Context mContext;
    public List<FileInfo> mFileList;

    public BaseFileAdapter(Context context, List<FileInfo> fileList) {
        this.mContext = context;
        this.mFileList = fileList;
    }

    @Override
    public int getCount() {
        return mFileList.size();
    }

    @Override
    public FileInfo getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when items are reordered or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated and its child views are
        // cached in a ViewHolder stored as the tag. Otherwise the cached holder is reused and the
        // findViewById lookups are skipped.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_file_list_info, null);
            holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            holder.ivMore = (ImageView) view.findViewById(R.id.iv_more);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvName.setText(getItem(position).getFilename());
        BLImageLoader.load(mContext, FileDetailInfoAlertFragment.fileIcon(getItem(position))).into(holder.ivIcon);
        holder.ivMore.setImageResource(moreIconResId(position));
        holder.tvDesc.setText(BLFileUtils.byte2FitMemorySize(getItem(position).getFilesize()));
        // The listener is replaced on every bind because a recycled row would otherwise keep the
        // handler for the position it showed before. The handler looks up the item through the
        // captured position when the click happens.
        holder.ivMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                onMoreClicker(getItem(position));
            }
        });
        return view;
    }

    public abstract int moreIconResId(int position);

    public abstract void onMoreClicker(FileInfo info);

    public class ViewHolder {
        public ImageView ivIcon;
        public TextView  tvName;
        public TextView  tvDesc;
        public ImageView ivMore;

        private ViewHolder() {}
    }

}
