/*
 * Paging request for published articles, narrowed by state and by the owning userid.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

public class ParamQueryPubArticleList {

    /**
     * The int fields default to 0 and userid to null, so each should be set before the call.
     */
    public int pageid;
    public int pagesize;
    public int state;
    public String userid;

    public int getPageid() {
        return pageid;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getState() {
        return state;
    }

    public String getUserid() {
        return userid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
