/*
 * Shows a list of AppInfo entries in an AdapterView, one cell per entry, each cell holding the
 * icon loaded from that entry's iconUrl. Every icon view is sized to the width and height given at
 * construction. Glide decodes each icon to that same size and rounds its corners. Cells are reused
 * through a ViewHolder kept in the cell's tag, so findViewById and sizing run once per inflated
 * cell.
 */
package cn.com.broadlink.unify.app.roku.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.app.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import roku.discovery.model.AppInfo;

import java.util.List;

public class RokuAppsAdapter extends BaseAdapter {

    /**
     * Icon size in pixels. The view's layout size is set only when a cell is inflated, but the
     * Glide decode size is read on every getView.
     */
    public int                mWidth;
    public int                mHeight;
    /**
     * Backing list, held by reference. getCount and getItem read it directly, so it must not be
     * null.
     */
    public List<AppInfo> mList;

    public RokuAppsAdapter(List<AppInfo> list, int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        this.mList = list;
    }

    public int getCount() {
        return this.mList.size();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with attachToRoot false, so the AdapterView adds the cell itself.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_roku_app, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) view.findViewById(R.id.iv);
            // The cast needs the icon's parent in item_roku_app to be a FrameLayout, or it throws
            // ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.iv.getLayoutParams();
            layoutParams.width = this.mWidth;
            layoutParams.height = this.mHeight;
            viewHolder.iv.setLayoutParams(layoutParams);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The corner radius is 5 dp, converted to pixels for the current screen density.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(BLConvertUtils.dip2px(viewGroup.getContext(), 5.0f))).override(this.mWidth, this.mHeight).placeholder(R.mipmap.icon_roku_holder);
        // A new load into a reused ImageView replaces the request it had before, so a recycled
        // cell never shows an earlier row's image. The value of iconUrl is what Glide loads.
        GlideApp.with(viewGroup).load(getItem(i).iconUrl).apply(requestOptions).into(viewHolder.iv);
        return view;
    }

    public AppInfo getItem(int i) {
        return this.mList.get(i);
    }

    /**
     * The position doubles as the id, so ids shift when the list changes.
     */
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        public ImageView iv;

        public ViewHolder() {
        }
    }
}
