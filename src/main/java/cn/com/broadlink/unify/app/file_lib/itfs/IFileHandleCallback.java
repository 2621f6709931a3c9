/*
 * Callback contract for reporting that a file was deleted or renamed.
 */
package cn.com.broadlink.unify.app.file_lib.itfs;

import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;

public interface IFileHandleCallback {

    void onDeleted(FileInfo fileInfo);
    void onRename(String newName);
}
