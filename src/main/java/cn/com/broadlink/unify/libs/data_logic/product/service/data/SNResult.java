/*
 * Result of a serial-number lookup: BaseResult plus a ProductInfo holding the device's did and
 * pid.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

/**
 * 查询SN
 */

public class SNResult extends BaseResult {

    public ProductInfo productinfo;

    public ProductInfo getProductinfo() {
        return productinfo;
    }

    public void setProductinfo(ProductInfo productinfo){
        this.productinfo = productinfo;
    }

    public static class ProductInfo{

        public String did;
        public String pid;

        public String getDid() {
            // A did shorter than 32 characters is left-padded with zeros to 32. For a 30-character
            // did, substring(30) leaves two zeros, so the result is "00" followed by the did.
            if(did.length() != 32){
                String str = "00000000000000000000000000000000";
                str = str.substring(did.length());
                str = str+did;
                return str;
            }
            return did;
        }

        public String getPid() {
            return pid;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
