/*
 * Wrapper for the introduction list that is nested in ResultArticleIntroduceList.data. A new
 * instance starts with an empty, non-null items list.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;

import java.util.ArrayList;
import java.util.List;

public class ArticleIntroduceList {

    public List<ArticleIntroduce> items;

    public ArticleIntroduceList() {
        super();
        this.items = new ArrayList<>();
    }

    public List<ArticleIntroduce> getItems() {
        return items;
    }

    public void setItems(List<ArticleIntroduce> items) {
        this.items = items;
    }

}
