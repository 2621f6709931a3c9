/*
 * Response for one page of comments, made of the BaseResult fields, the comments in data and a
 * total count.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ResultArticleCommentList extends BaseResult {

    public List<ArticleCommentInfo> data;
    /**
     * total is separate from data and can differ from data.size(); for example, a page can hold 5
     * items while total reads 12.
     */
    public int total;

    public ResultArticleCommentList() {
        super();
        // data starts as an empty list rather than null.
        this.data = new ArrayList<>();
    }

    public List<ArticleCommentInfo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<ArticleCommentInfo> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
