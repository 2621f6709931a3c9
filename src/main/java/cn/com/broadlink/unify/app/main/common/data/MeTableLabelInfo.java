/*
 * Describes one entry with an AppAdInfo, a debug flag, int icon and nameKey values, an intent
 * path, a top margin and a urlId. The fields are public and the getters and setters only read and
 * write them, so callers may use either. No value is checked or defaulted, so adInfo and both
 * strings stay null until they are set.
 */
package cn.com.broadlink.unify.app.main.common.data;

import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;

public class MeTableLabelInfo {
    /**
     * Stays null unless set; nothing in this class fills it.
     */
    public AppAdInfo adInfo;
    public boolean   debug;
    public int       icon;
    public String    intentPath;
    public int       nameKey;
    public int       marginTop;
    public String    urlId;

    public AppAdInfo getAdInfo() {
        return adInfo;
    }

    public int getIcon() {
        return icon;
    }

    public String getIntentPath() {
        return intentPath;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getNameKey() {
        return nameKey;
    }

    public String getUrlId() {
        return urlId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setAdInfo(AppAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIntentPath(String intentPath) {
        this.intentPath = intentPath;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setNameKey(int nameKey) {
        this.nameKey = nameKey;
    }

    public void setUrlId(String urlId) {
        this.urlId = urlId;
    }
}
