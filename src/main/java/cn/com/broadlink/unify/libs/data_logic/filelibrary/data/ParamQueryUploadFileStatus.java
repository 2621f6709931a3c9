/*
 * Request body for the upload status query, naming the file by its fileid.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

public class ParamQueryUploadFileStatus {

    public String fileid;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }
}
