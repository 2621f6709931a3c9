/*
 * Event object that carries one FileInfo over the EventBus, set through the constructor or
 * setFileInfo.
 */
package cn.com.broadlink.unify.app.file_lib.data;

import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;

public class EventBusAddFile {
    public FileInfo fileInfo;

    public EventBusAddFile(FileInfo fileInfo) {
        setFileInfo(fileInfo);
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
}
