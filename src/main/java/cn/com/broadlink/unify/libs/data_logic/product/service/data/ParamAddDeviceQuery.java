/*
 * Builds request parameters for device-adding queries. Each static builder returns a new instance
 * with a fixed ope and pid and, where needed, one of typedid or devpid, leaving the rest null. The
 * category query sets only ope and pid. The two config guide queries share the same ope and pid
 * and differ only in which identifier field is filled.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

public class ParamAddDeviceQuery {

    public String ope;
    public String pid;
    public String typedid;

    public String devpid;

    public ParamAddDeviceQuery() {
    }

    /**
     * Sets only ope and pid; typedid and devpid stay null.
     */
    public static ParamAddDeviceQuery buildParamCategory(){
        ParamAddDeviceQuery paramAddDevice = new ParamAddDeviceQuery();
        paramAddDevice.setOpe("getproducttypelist");
        paramAddDevice.setPid("00000000000000000000000016890100");
        return paramAddDevice;
    }

    /**
     * Shares ope and pid with buildParamProduct; only typedid is set here, and devpid stays null.
     */
    public static ParamAddDeviceQuery buildParamProductList(String typedid){
        ParamAddDeviceQuery paramAddDevice = new ParamAddDeviceQuery();
        paramAddDevice.setOpe("getconfigguide");
        paramAddDevice.setPid("00000000000000000000000017890100");
        paramAddDevice.setTypedid(typedid);
        return paramAddDevice;
    }

    /**
     * Sets devpid and leaves typedid null, which is the sole difference from
     * buildParamProductList.
     */
    public static ParamAddDeviceQuery buildParamProduct(String devpid){
        ParamAddDeviceQuery paramAddDevice = new ParamAddDeviceQuery();
        paramAddDevice.setOpe("getconfigguide");
        paramAddDevice.setPid("00000000000000000000000017890100");
        paramAddDevice.setDevpid(devpid);
        return paramAddDevice;
    }

    public String getDevpid() {
        return devpid;
    }

    public String getOpe() {
        return ope;
    }

    public String getPid() {
        return pid;
    }

    public String getTypedid() {
        return typedid;
    }

    public void setDevpid(String devpid) {
        this.devpid = devpid;
    }

    public void setOpe(String ope) {
        this.ope = ope;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTypedid(String typedid) {
        this.typedid = typedid;
    }

}
