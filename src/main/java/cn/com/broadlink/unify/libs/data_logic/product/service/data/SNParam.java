/*
 * Carries the serial number as its one field sn, which is null until setSn runs.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

/**
 * Body of the pid-by-serial-number query.
 */
public class SNParam {
    public String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

}
