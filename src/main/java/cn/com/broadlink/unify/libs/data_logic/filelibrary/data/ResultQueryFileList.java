/*
 * Response of the file list call. filelist has no default, so it stays null when the response
 * omits it.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.List;

public class ResultQueryFileList extends BaseResult {

    public int filenum;

    public List<FileInfo> filelist;

    public List<FileInfo> getFilelist() {
        return filelist;
    }

    public int getFilenum() {
        return filenum;
    }

    public void setFilelist(List<FileInfo> filelist) {
        this.filelist = filelist;
    }

    public void setFilenum(int filenum) {
        this.filenum = filenum;
    }
}
