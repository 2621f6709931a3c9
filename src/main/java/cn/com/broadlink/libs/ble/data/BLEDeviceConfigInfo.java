/*
 * Holds the device configuration values as a plain mutable object: eleven String fields and one
 * int. Each field is public and also has a getter and setter pair that only reads or assigns it.
 * There is no validation, so every field stays null, or 0 for lock, until it is set. Because the
 * fields are public, a direct write has the same effect as calling the setter.
 */
package cn.com.broadlink.libs.ble.data;

/**
 * 配网所需信息DTO
 */
public class BLEDeviceConfigInfo {
    /**
     * Names of one or two letters are used as they stand; nothing in this class gives them a
     * format or a range.
     */
    public String ac;
    public String country;
    public String devinfo;
    public String em;
    public String gd;
    public String hd;
    public String lan;
    /**
     * lock is an int here, whereas BLEDeviceConfigParam carries lock as a boolean. Any int is
     * stored unchanged, and the default is 0.
     */
    public int lock;
    public String p;
    public String q;
    public String rg;
    public String s;

    //====================================get and set====================================================================================================
    public String getAc() {
        return ac;
    }

    public void setAc(final String ac) {
        // Setters assign the reference as given, null included; no copy or trimming is done.
        this.ac = ac;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public String getDevinfo() {
        return devinfo;
    }

    public void setDevinfo(final String devinfo) {
        this.devinfo = devinfo;
    }

    public String getEm() {
        return em;
    }

    public void setEm(final String em) {
        this.em = em;
    }

    public String getGd() {
        return gd;
    }

    public void setGd(final String gd) {
        this.gd = gd;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(final String hd) {
        this.hd = hd;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(final String lan) {
        this.lan = lan;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(final int lock) {
        this.lock = lock;
    }

    public String getP() {
        return p;
    }

    public void setP(final String p) {
        this.p = p;
    }

    public String getQ() {
        return q;
    }

    public void setQ(final String q) {
        this.q = q;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(final String rg) {
        this.rg = rg;
    }

    public String getS() {
        return s;
    }

    public void setS(final String s) {
        this.s = s;
    }
}
