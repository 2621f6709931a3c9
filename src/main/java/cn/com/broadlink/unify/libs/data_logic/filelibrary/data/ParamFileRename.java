/*
 * Request body for the rename call. It names the file by fileid and foldername and carries the new
 * name.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

public class ParamFileRename {

    public String fileid;
    public String foldername;
    public String newfilename;

    public String getFileid() {
        return fileid;
    }

    public String getFoldername() {
        return foldername;
    }

    public String getNewfilename() {
        return newfilename;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public void setNewfilename(String newfilename) {
        this.newfilename = newfilename;
    }
}
