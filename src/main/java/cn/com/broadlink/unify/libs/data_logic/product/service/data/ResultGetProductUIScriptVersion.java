/*
 * Adds a list of ProductUIScriptVersion entries to BaseResult. The list starts empty rather than
 * null, unless setData replaces it.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ResultGetProductUIScriptVersion extends BaseResult {

    public List<ProductUIScriptVersion> data = new ArrayList<>();

    public List<ProductUIScriptVersion> getData() {
        return data;
    }

    public void setData(List<ProductUIScriptVersion> data) {
        this.data = data;
    }
}
