/*
 * Device list kept on an endpoint under the bwp_devlist key; IBGService.queryDeviceList reads it
 * and setDeviceList writes it back as JSON.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import java.util.List;

public class ResultQueryIBGDeviceList {

    public List<IBGDeviceServiceInfo> subservice_entities;

    public List<IBGDeviceServiceInfo> getSubservice_entities() {
        return subservice_entities;
    }

    public void setSubservice_entities(List<IBGDeviceServiceInfo> subservice_entities) {
        this.subservice_entities = subservice_entities;
    }
}
