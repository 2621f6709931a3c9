/*
 * Supplies a BaseAdapter-backed view with thumbnails of the pictures named in mList, plus a
 * trailing "add" slot while there are fewer than five names. getView reuses row views through
 * ViewHolder tags. Each slot shows either the add icon or a loaded picture with a delete button,
 * and taps are reported to PicListener as add() or delete(position).
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.ConstantsIr;

import java.util.List;

public class PicAdapter extends BaseAdapter {

    public List<String> mList;
    public PicListener mListener;

    public PicAdapter(List<String> list) {
        this.mList = list;
    }

    /**
     * Builds the load path by filling UPLOAD_FILE_PATH with the SDK license id and the picture
     * name.
     */
    private String getIconPath(String name) {
        return String.format(ConstantsIr.UPLOAD_FILE_PATH, BLLet.getLicenseId(), name);
    }

    // One extra slot for the "add" item, up to five slots in total.
    @Override
    public int getCount() {
        // For example, 3 names give 4 slots with slot 3 as the add item; 5 or more names give 5
        // slots, so positions never reach mList.size(), no add slot appears and names past the
        // fifth are not shown.
        return mList.size() < 5 ? mList.size() + 1 : 5;
    }

    @Override
    public String getItem(int position) {
        // Valid only for picture slots, that is positions below mList.size().
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up views once per row view; a recycled view gets its holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backup_pic, parent, false);
            holder = new ViewHolder();
            holder.mIVPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.mIVDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The slot right after the last name is the add item.
        if (position == mList.size()) {
            GlideApp.with(parent.getContext()).load(R.mipmap.icon_choose_pic).into(holder.mIVPic);
            // The delete button is hidden on the add slot, so only picture slots can be deleted.
            holder.mIVDelete.setVisibility(View.GONE);
            holder.mIVPic.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (mListener != null) {
                        mListener.add();
                    }
                }
            });
        } else {
            BLImageLoader.load(parent.getContext(), getIconPath(mList.get(position))).into(holder.mIVPic);
            holder.mIVDelete.setVisibility(View.VISIBLE);
            // Clears any add handler left on a recycled view that earlier showed the add slot.
            holder.mIVPic.setOnClickListener(null);
        }

        // Set again on every call because views are recycled; the position passed is the one from
        // this getView call, which indexes mList.
        holder.mIVDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mListener != null) {
                    mListener.delete(position);
                }
            }
        });

        return convertView;
    }

    public void setListener(PicListener listener) {
        this.mListener = listener;
    }

    public interface PicListener {
        void add();
        void delete(int position);
    }

    /**
     * The private constructor means only code inside PicAdapter creates holders.
     */
    public static class ViewHolder {
        public ImageView mIVPic;
        public ImageView mIVDelete;

        private ViewHolder() {}
    }

}
