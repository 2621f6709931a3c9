package cn.com.broadlink.unify.app.main.common.data;

/**
 * One page of the first-start guide (res/xml/app_guide.xml): its picture, and the resource ids of
 * its title and tip, -1 when the page has none.
 */
public class AppGuideInfo {

    public int icon;

    public int title = -1;

    public int tips = -1;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }
}
