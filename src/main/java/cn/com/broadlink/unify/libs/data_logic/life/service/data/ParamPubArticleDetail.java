/*
 * Request body for a published article's detail, which names the article by articleid alone.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

public class ParamPubArticleDetail {

    public String articleid;

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

}
