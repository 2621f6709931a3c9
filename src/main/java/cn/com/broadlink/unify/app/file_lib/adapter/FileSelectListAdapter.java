/*
 * File list adapter for picking files: the trailing icon shows each row's state and a tap toggles
 * it. The selection itself is kept by an OnSelectAdapterHelper, and every change is announced with
 * an EventBusFileSelectChanged event.
 */
package cn.com.broadlink.unify.app.file_lib.adapter;

import android.content.Context;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.data.EventBusFileSelectChanged;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileSelectListAdapter extends BaseFileAdapter {

    public OnSelectAdapterHelper mOnSelectAdapterHelper;

    public FileSelectListAdapter(Context context, List<FileInfo> fileList, OnSelectAdapterHelper onSelectAdapterHelper) {
        super(context, fileList);
        this.mOnSelectAdapterHelper = onSelectAdapterHelper;
    }

    @Override
    public int moreIconResId(int position) {
        // unSelected is tested first, so a file that cannot be chosen shows as disabled even if
        // isSelected would also return true.
        if (mOnSelectAdapterHelper.unSelected(getItem(position))) {
            return R.mipmap.icon_flies_disabled;
        }
        if (mOnSelectAdapterHelper.isSelected(getItem(position))) {
            return R.mipmap.icon_flies_checked;
        } else {
            return R.mipmap.icon_flies_addcircle;
        }
    }

    @Override
    public void onMoreClicker(FileInfo info) {
        // Taps on disabled rows do nothing. Other taps toggle between onRemove and onSelected,
        // then redraw so the icon follows.
        if (mOnSelectAdapterHelper.unSelected(info)) {
            return;
        }

        if (mOnSelectAdapterHelper.isSelected(info)) {
            mOnSelectAdapterHelper.onRemove(info);
        } else {
            mOnSelectAdapterHelper.onSelected(info);
        }

        super.notifyDataSetChanged();
        EventBus.getDefault().post(new EventBusFileSelectChanged());
    }

    public interface OnSelectAdapterHelper {
        boolean isSelected(FileInfo info);

        boolean unSelected(FileInfo info);

        void onSelected(FileInfo info);

        void onRemove(FileInfo info);
    }
}
