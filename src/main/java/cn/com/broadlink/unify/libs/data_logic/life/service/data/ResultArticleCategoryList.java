/*
 * Response for the category list, made of the BaseResult fields plus a list of ArticleCategory.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;

import java.util.ArrayList;
import java.util.List;

public class ResultArticleCategoryList extends BaseResult {

    public List<ArticleCategory> data;

    public ResultArticleCategoryList() {
        super();
        // data starts as an empty list, so a newly built result holds a non-null list until
        // setData replaces it.
        this.data = new ArrayList<>();
    }

    public List<ArticleCategory> getData() {
        return data;
    }

    public void setData(List<ArticleCategory> data) {
        this.data = data;
    }


}
