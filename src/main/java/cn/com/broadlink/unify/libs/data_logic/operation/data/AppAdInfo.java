/*
 * Holds one ad as parsed from the server reply and from the cached copy, and picks which of its
 * pictures has the aspect ratio closest to the screen's.
 */
package cn.com.broadlink.unify.libs.data_logic.operation.data;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;

import java.util.ArrayList;
import java.util.List;

public class AppAdInfo {

    public String       did;
    public String       country;
    /**
     * Start and end of the show window in seconds, as compared by the manager's inValidPeriod.
     */
    public long         addedtime;
    public long         downtime;
    /**
     * 0 means show once per day; adtype holds one of the manager's page slot numbers.
     */
    public int          showtype;
    public String       adlink;
    public int          adtype;
    public List<AdPictureInfo> pictures = new ArrayList<>();

    /**
     * Parses a WIDTHxHEIGHT spec; "1080x1920" gives 0.5625, and an empty spec or a parse failure
     * gives 0.
     */
    private float getBitmapFileRatio(String spec) {
        float ratio = 0;
        try {
            if (!TextUtils.isEmpty(spec)) {
                String[] dimensions = spec.split("x");
                ratio = (float) Integer.parseInt(dimensions[0]) / (float) Integer.parseInt(dimensions[1]);
            }
        } catch (Exception ignored) {
        }
        return ratio;
    }

    private String matchScreenSizePic() {
        String  url = null;
        if (!pictures.isEmpty()) {
            float screenScale = (float) BLSettings.P_WIDTH / (float) BLSettings.P_HEIGHT;
            float minSpace = 999f;
            for (AdPictureInfo info : pictures) {
                float fileScale = getBitmapFileRatio(info.getSpec());
                float dif = screenScale - fileScale;

                // The null check makes the first picture win even if its ratio is far off, and
                // ties keep the earlier one; with a 0.5 screen, ratios 0.5625 and 0.45 differ by
                // 0.0625 and 0.05, so the second is chosen.
                if (Math.abs(dif) < minSpace || null == url) {
                    url = info.getUrl();
                    minSpace = Math.abs(dif);
                }
            }
        }
        return url;
    }

    public long getAddedtime() {
        return addedtime;
    }

    public String getAdlink() {
        return adlink;
    }

    public int getAdtype() {
        return adtype;
    }

    public String getCountry() {
        return country;
    }

    public String getDid() {
        return did;
    }

    public long getDowntime() {
        return downtime;
    }

    public List<AdPictureInfo> getPictures() {
        return pictures;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setAddedtime(long addedtime) {
        this.addedtime = addedtime;
    }

    public void setAdlink(String adlink) {
        this.adlink = adlink;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDowntime(long downtime) {
        this.downtime = downtime;
    }

    public void setPictures(List<AdPictureInfo> pictures) {
        this.pictures = pictures;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    /**
     * Returns null when pictures is empty.
     */
    public String showPicture() {
        return matchScreenSizePic();
    }
}
