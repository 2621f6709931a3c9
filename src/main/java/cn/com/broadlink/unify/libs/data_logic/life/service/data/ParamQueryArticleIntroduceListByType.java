/*
 * Article list request narrowed by product type, adding producttype to the inherited paging and
 * order fields.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

import cn.com.broadlink.unify.libs.data_logic.life.service.ParamQueryArticleIntroduceList;

public class ParamQueryArticleIntroduceListByType extends ParamQueryArticleIntroduceList {

    public long producttype;

    public long getProducttype() {
        return producttype;
    }

    public void setProducttype(long producttype) {
        this.producttype = producttype;
    }

}
