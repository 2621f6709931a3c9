/*
 * File list adapter whose trailing icon is always the more icon; a tap hands the file to a
 * delegate together with a callback for the result of the chosen action.
 */
package cn.com.broadlink.unify.app.file_lib.adapter;

import android.content.Context;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.itfs.IFileHandleCallback;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileListAdapter extends BaseFileAdapter {

    public IFileMoreViewDelegate mIFileMoreViewDelegate;

    public FileListAdapter(Context context, List<FileInfo> fileList, IFileMoreViewDelegate fileMoreViewDelegate) {
        super(context, fileList);
        this.mIFileMoreViewDelegate = fileMoreViewDelegate;
    }

    @Override
    public int moreIconResId(int position) {
        return R.mipmap.icon_flies_more;
    }

    @Override
    public void onMoreClicker(final FileInfo info) {
        mIFileMoreViewDelegate.onMoreClick(info, new IFileHandleCallback() {
            @Override
            public void onRename(String newName) {
                // A rename edits the shared FileInfo in place and redraws, leaving its row
                // position unchanged.
                info.setFilename(newName);
                notifyDataSetChanged();
            }

            @Override
            public void onDeleted(FileInfo deletedInfo) {
                // A delete is only broadcast on the EventBus as the FileInfo itself; this adapter
                // does not drop the item from its own list.
                EventBus.getDefault().post(deletedInfo);
            }
        });
    }

    public interface IFileMoreViewDelegate {
        void onMoreClick(FileInfo info, IFileHandleCallback iFileHandleCallback);
    }
}
