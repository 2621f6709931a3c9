/*
 * Data holder for the device information returned when a device is activated, grouped into basic
 * identity fields, a terminal id and extension fields. Fields are public and are also reachable
 * through getters and setters. The class has no parceling or checks, so any string may be null and
 * terminalid reads 0 when unset.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

/**
 * BWP设备激活时返回的设备信息
 */
public class BWPDeviceInfo {
    //基本设备信息
    public String pid;
    public String did;
    /**
     * The field, its getter and its setter all use this same spelling, so a rename has to change
     * all three together.
     */
    public String fridendlyname;
    public String aeskey;
    public String endpointid;

    //其他
    public int    terminalid;

    //扩展设备信息
    public String moduleextend;
    public String  spid;   //设备所在商家id
    public String  sdid;   //请求激活设备时对应的设备

    public String getAeskey() {
        return aeskey;
    }

    public String getDid() {
        return did;
    }

    public String getEndpointid() {
        return endpointid;
    }

    public String getFridendlyname() {
        return fridendlyname;
    }

    public String getModuleextend() {
        return moduleextend;
    }

    public String getPid() {
        return pid;
    }

    public String getSdid() {
        return sdid;
    }

    public String getSpid() {
        return spid;
    }

    /**
     * terminalid is a primitive int, so an unset value reads as 0, never null.
     */
    public int getTerminalid() {
        return terminalid;
    }

    public void setAeskey(String aeskey) {
        this.aeskey = aeskey;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEndpointid(String endpointid) {
        this.endpointid = endpointid;
    }

    public void setFridendlyname(String fridendlyname) {
        this.fridendlyname = fridendlyname;
    }

    public void setModuleextend(String moduleextend) {
        this.moduleextend = moduleextend;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSdid(String sdid) {
        this.sdid = sdid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setTerminalid(int terminalid) {
        this.terminalid = terminalid;
    }
}
