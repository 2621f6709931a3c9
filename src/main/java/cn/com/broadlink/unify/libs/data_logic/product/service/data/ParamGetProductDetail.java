/*
 * Carries the one pid whose detail is asked for; the empty constructor leaves pid null until
 * setPid runs.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

/**
 * Body of the product-detail query.
 */
public class ParamGetProductDetail {
    public String pid;

    public ParamGetProductDetail() {
    }

    public ParamGetProductDetail(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

}
