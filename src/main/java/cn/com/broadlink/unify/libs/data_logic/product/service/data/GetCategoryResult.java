package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.List;

/**
 * Reply of the category-list query: the categories holding products of the asked protocols; its
 * error code (getError) is -14054 when none match.
 */
public class GetCategoryResult extends BaseResult {
    public List<CategoryInfo> categorylist;

    public List<CategoryInfo> getCategorylist() {
        return categorylist;
    }
}
