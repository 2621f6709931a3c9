/*
 * Adds a filetype code from FileType to the paging parameters it inherits. ALL is -1.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

public class ParamQueryTypeFileList extends ParamQueryAllFileList {
    public int filetype;

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }
}
