/*
 * Paging parameters for file list queries. The constructor defaults to index 1 and pagesize 50, so
 * index 2 covers entries 51 to 100.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

public class ParamQueryAllFileList {

    public String foldername;
    public int    index;//1开始
    public int    pagesize;

    public ParamQueryAllFileList() {
        index = 1;
        pagesize = 50;
    }

    public String getFoldername() {
        return foldername;
    }

    public int getIndex() {
        return index;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
