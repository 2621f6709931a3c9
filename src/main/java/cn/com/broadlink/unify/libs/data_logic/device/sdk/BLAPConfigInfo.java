/*
 * Plain holder whose public fields the gateway overload of apConfig turns into JSON with fastjson,
 * so each field name becomes a JSON key.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

public class BLAPConfigInfo {

    public int lock;
    public String devinfo;
    /**
     * 网关did
     */
    public String gd;
    /**
     * hostDid
     */
    public String hd;

    public String lan; //多语言 带国家地区，示例：zh-CN
    public String em; //加密方式
}
