/*
 * Response of the upload status query. uploadstatus holds the raw integer code from the response.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

public class ResultUploadFileStatus extends BaseResult {

    public int uploadstatus;

    public int getUploadstatus() {
        return uploadstatus;
    }

    public void setUploadstatus(int uploadstatus) {
        this.uploadstatus = uploadstatus;
    }
}
