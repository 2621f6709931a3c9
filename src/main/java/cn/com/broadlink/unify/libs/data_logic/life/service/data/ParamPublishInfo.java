/*
 * Holds one articleid string with a getter and a setter.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

public class ParamPublishInfo {

    public String articleid;

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

}
