/*
 * Paging request for the comments of the article named by did.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

public class ParamQueryArticleCommentInfo {

    public String did;
    public int offset;
    /**
     * An unmodified request sends offset 0 and pagesize 5; page onward by raising offset.
     */
    public int pagesize = 5;

    public String getDid() {
        return did;
    }

    public int getOffset() {
        return offset;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

}
