/*
 * Response for published articles, made of the BaseResult fields, a flat list of ArticleIntroduce
 * and a total. Unlike ResultArticleIntroduceList, data here is the list itself, with no wrapper.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;

import java.util.ArrayList;
import java.util.List;

public class ResultPublishArticleList extends BaseResult {

    public List<ArticleIntroduce> data;
    public int total;

    public ResultPublishArticleList() {
        super();
        // data starts as an empty list, so it is non-null until setData replaces it.
        this.data = new ArrayList<>();
    }

    public List<ArticleIntroduce> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<ArticleIntroduce> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
