/*
 * Extends FileInfo with the content and options for an upload. FileLibraryUploadFileHelper sends
 * every non-null field as a part. uploadtype defaults to "async", so it is sent unless set to
 * null.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

import java.io.File;

public class UploadFileInfo extends FileInfo {

    /**
     * The only File field here, so it is the one sent as a file part under the name "filecontent".
     */
    public File filecontent;
    public int    operation;
    public String uploadtype = "async";

    public File getFilecontent() {
        return filecontent;
    }

    public int getOperation() {
        return operation;
    }

    public String getUploadtype() {
        return uploadtype;
    }

    public void setFilecontent(File filecontent) {
        this.filecontent = filecontent;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setUploadtype(String uploadtype) {
        this.uploadtype = uploadtype;
    }
}
