/*
 * Request body that BWPService.pushBoundDevice posts together with a thirdtag header. It carries
 * merchant, store, family and user identifiers, a license string, a ParamBwpHeaders block and the
 * BWPDeviceInfo entries to push. Each field is public and also has a plain getter and setter that
 * store or return it with no checks.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import java.util.List;

public class ParamPushBwpBoundDevice {

    /**
     * merchantdid : 公司did  string,
     * storedid : 门店id string,
     */
    public String                    merchantdid;
    public String                    familyid;
    public String                    familyname;
    public String                    bluserid;
    public String                    license;
    public String                    storedid;
    public ParamBwpHeaders           header;
    public List<BWPDeviceInfo> devices;



    public String getBluserid() {
        return bluserid;
    }

    public List<BWPDeviceInfo> getDevices() {
        return devices;
    }

    public String getFamilyid() {
        return familyid;
    }

    public String getFamilyname() {
        return familyname;
    }

    public ParamBwpHeaders getHeader() {
        return header;
    }

    public String getLicense() {
        return license;
    }

    public String getMerchantdid() {
        return merchantdid;
    }

    public String getStoredid() {
        return storedid;
    }

    public void setBluserid(String bluserid) {
        this.bluserid = bluserid;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so entries added or removed afterwards,
     * before the request is serialised, become part of the body.
     */
    public void setDevices(List<BWPDeviceInfo> devices) {
        this.devices = devices;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }

    public void setHeader(ParamBwpHeaders header) {
        this.header = header;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setMerchantdid(String merchantdid) {
        this.merchantdid = merchantdid;
    }

    public void setStoredid(String storedid) {
        this.storedid = storedid;
    }
}
