package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

/**
 * Reply of the virtual-device request: the endpoint id assigned.
 */
public class ResultVTDeviceApply extends BaseResult {
    public String endpointid;

    public String getEndpointid() {
        return endpointid;
    }

    public void setEndpointid(String endpointid) {
        this.endpointid = endpointid;
    }

}
