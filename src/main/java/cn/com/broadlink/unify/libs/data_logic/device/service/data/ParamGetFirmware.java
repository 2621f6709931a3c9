/*
 * Request body for getFirmWareUpgradeInfo, sending pid, country and version as strings.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

public class ParamGetFirmware {

    public String pid;

    public String country;

    public String version;

}
