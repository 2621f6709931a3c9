package cn.com.broadlink.unify.app.main.common.dashboard;

public class DashboardShowStatus {

    public String icon;

    public String text;

    public int    funcVal;

    /**
     * Only ever set true by the providers.
     */
    public boolean childlock = false;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChildlock() {
        return childlock;
    }

    public void setChildlock(boolean childlock) {
        this.childlock = childlock;
    }

    public int getFuncVal() {
        return funcVal;
    }

    public void setFuncVal(int funcVal) {
        this.funcVal = funcVal;
    }
}
