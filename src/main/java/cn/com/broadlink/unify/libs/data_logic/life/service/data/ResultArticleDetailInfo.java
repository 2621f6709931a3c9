package cn.com.broadlink.unify.libs.data_logic.life.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleDetailInfo;

/**
 * Response used by both detail endpoints, carrying one ArticleDetailInfo; data has no initializer
 * and stays null until it is set.
 */
public class ResultArticleDetailInfo extends BaseResult {

    public ArticleDetailInfo data;

    public ArticleDetailInfo getData() {
        return data;
    }

    public void setData(ArticleDetailInfo data) {
        this.data = data;
    }

}
