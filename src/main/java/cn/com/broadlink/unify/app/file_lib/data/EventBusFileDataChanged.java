/*
 * Event object telling EventBus subscribers that file data changed, with a flag for whether the
 * file list is now empty.
 */
package cn.com.broadlink.unify.app.file_lib.data;

public class EventBusFileDataChanged {

    public boolean fileEmpty;

    public EventBusFileDataChanged(boolean fileEmpty) {
        setFileEmpty(fileEmpty);
    }

    public boolean isFileEmpty() {
        return fileEmpty;
    }

    public void setFileEmpty(boolean fileEmpty) {
        this.fileEmpty = fileEmpty;
    }
}
