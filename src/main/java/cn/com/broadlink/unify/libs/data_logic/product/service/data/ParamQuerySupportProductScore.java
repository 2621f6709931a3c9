/*
 * Request for a product-score query, made of a country and a list of distinct product ids gathered
 * from endpoints.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.ArrayList;
import java.util.List;

public class ParamQuerySupportProductScore {

    public List<String> pid        = new ArrayList<>();
    public String       country;

    public String getCountry() {
        return country;
    }

    public List<String> getPid() {
        return pid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Appends to the current list instead of replacing it, skipping ids already present. For
     * example, endpoints with ids A, B, A leave pid as [A, B].
     */
    public void setEndpointList(List<BLEndpointInfo> list){
        for (BLEndpointInfo info: list) {
            if(!pid.contains(info.getProductId())){
                pid.add(info.getProductId());
            }

        }
    }

    public void setPid(List<String> pid) {
        this.pid = pid;
    }
}
