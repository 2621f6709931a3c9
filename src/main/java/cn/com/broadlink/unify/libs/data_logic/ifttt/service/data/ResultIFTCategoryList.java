/*
 * Response type extending BaseResult that carries a list of IFTCategory. The list starts empty,
 * but a null passed to the setter is returned as null.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ResultIFTCategoryList extends BaseResult {
    public List<IFTCategory> categoryList = new ArrayList<>();

    public List<IFTCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<IFTCategory> categoryList) {
        this.categoryList = categoryList;
    }
}
