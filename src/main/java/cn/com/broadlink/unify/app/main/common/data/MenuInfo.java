package cn.com.broadlink.unify.app.main.common.data;

/**
 * One item of the homepage's add menu (res/xml): the resource ids of its text and icon, and the
 * tag that tells which item was tapped.
 */
public class MenuInfo {

    public int text;

    public int icon;

    public String tag;

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
