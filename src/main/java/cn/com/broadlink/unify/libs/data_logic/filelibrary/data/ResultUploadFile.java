/*
 * Response of the upload call. fileid names the stored file for the status, rename, delete and
 * download calls.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

public class ResultUploadFile extends BaseResult {

    public String fileid;
    public String filename;

    public String getFileid() {
        return fileid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
