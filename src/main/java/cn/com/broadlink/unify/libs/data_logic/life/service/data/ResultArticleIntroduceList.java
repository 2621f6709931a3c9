/*
 * Introduction list response whose data wraps the list in an ArticleIntroduceList, so the items
 * are read through data.items. data has no initializer and is null until set.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

public class ResultArticleIntroduceList extends BaseResult {

    public ArticleIntroduceList data;
    public int total;

    public ArticleIntroduceList getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setData(ArticleIntroduceList data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
