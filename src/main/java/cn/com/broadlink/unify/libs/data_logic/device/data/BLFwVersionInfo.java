/*
 * Serializable record of version, url, date, hv, an int upgradeflag and an UpdateContent
 * changelog, exposed through plain getters and setters that perform no checks.
 */
package cn.com.broadlink.unify.libs.data_logic.device.data;

import java.io.Serializable;

public class BLFwVersionInfo implements Serializable{

    /**
     * Fixed so serialized copies stay readable after compatible changes to the class; changing it
     * makes older serialized data fail to deserialize.
     */
    public static final long serialVersionUID = 6164977007657968515L;

    public String version;

    public String url;

    public String date;

    public String hv;

    public int upgradeflag;

    public UpdateContent changelog;

    public UpdateContent getChangelog() {
        return changelog;
    }

    public String getDate() {
        return date;
    }

    public String getHv() {
        return hv;
    }

    public int getUpgradeflag() {
        return upgradeflag;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setChangelog(UpdateContent changelog) {
        this.changelog = changelog;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHv(String hv) {
        this.hv = hv;
    }

    public void setUpgradeflag(int upgradeflag) {
        this.upgradeflag = upgradeflag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A non-static inner class: each instance holds a reference to an enclosing BLFwVersionInfo,
     * which is serialized along with it, and it cannot be created without one.
     */
    public class UpdateContent implements Serializable{

        public static final long serialVersionUID = -420882306833514658L;

        public String cn;

        public String en;

        public String getCn() {
            return cn;
        }

        public String getEn() {
            return en;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }
}
