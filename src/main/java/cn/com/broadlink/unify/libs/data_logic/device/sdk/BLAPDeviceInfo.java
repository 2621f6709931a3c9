/*
 * Plain holder of seven public String fields, each null until set. It has no methods, so any
 * checks on the values happen where it is used.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

public class BLAPDeviceInfo {

    /**
     * 云Uid
     */
    public String uid;
    /**
     * cloudid 有就输入
     */
    public String cid;
    /**
     * sessionid
     */
    public String session;
    /**
     * familyId
     */
    public String fid;
    /**
     * 设备会显示的房间名字
     **/
    public String rn;
    /**
     * 设备会显示的名字
     **/
    public String dn;
    /**
     * 扩展数据，不为空时，为json字符串
     **/
    public String extend;


}
