package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import cn.com.broadlink.sdk.data.controller.BLStdData;

import com.alibaba.fastjson.JSON;

/**
 * Data of a devControl action: the device (and its gateway), the device kind flag, the control
 * content (a BLStdData as JSON text: params and their values) and the page's extend JSON
 * ({"name": command text, "h5Extend": the H5 page's own extend}).
 */
public class IFTActionDataDevice {

    public String endpointId;
    public String gatewayId;
    public int deviceTypeFlag;
    public String content;
    public String extend;

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public int getDeviceTypeFlag() {
        return deviceTypeFlag;
    }

    public void setDeviceTypeFlag(int deviceTypeFlag) {
        this.deviceTypeFlag = deviceTypeFlag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /** The control content parsed; null when there is none. */
    public BLStdData contentInfo() {
        return content == null ? null : JSON.parseObject(content, BLStdData.class);
    }

    /** Stores the control content as JSON text. */
    public void setContentInfo(BLStdData contentInfo) {
        this.content = contentInfo == null ? null : JSON.toJSONString(contentInfo);
    }
}
