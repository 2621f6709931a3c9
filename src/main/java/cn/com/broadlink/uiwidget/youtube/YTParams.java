package cn.com.broadlink.uiwidget.youtube;

/**
 * Player parameters of the embedded YouTube player (its IFrame "playerVars"), filled into the
 * player page. 1 turns a switch on, 0 off.
 */
public class YTParams {

    private int    autoplay     = 0;
    private int    autohide     = 1;
    private int    rel          = 0;
    private int    showinfo     = 1;
    private int    enablejsapi  = 1;
    private int    disablekb    = 0;
    private String cc_lang_pref = "en";
    private int    controls     = 1;
    private int    fs           = 1;

    public int getAutoplay() {
        return autoplay;
    }

    public int getAutohide() {
        return autohide;
    }

    public int getRel() {
        return rel;
    }

    public int getShowinfo() {
        return showinfo;
    }

    public int getEnablejsapi() {
        return enablejsapi;
    }

    public int getDisablekb() {
        return disablekb;
    }

    public String getCc_lang_pref() {
        return cc_lang_pref;
    }

    public int getControls() {
        return controls;
    }

    public int getFs() {
        return fs;
    }

    /** 1 shows the full-screen button, 0 hides it. */
    public YTParams setFs(int fs) {
        this.fs = fs;
        return this;
    }
}
