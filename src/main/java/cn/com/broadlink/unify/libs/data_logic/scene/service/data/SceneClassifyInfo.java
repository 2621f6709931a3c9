/*
 * One category as public fields with bean accessors; the three strings start null.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

/**
 * A scene category offered when a scene is created.
 */
public class SceneClassifyInfo {
    public String typeid;
    public String tag;
    public String icon;
    /**
     * An int, so a missing value reads as 0 and cannot be told apart from an explicit 0.
     */
    public int horder;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getHorder() {
        return horder;
    }

    public void setHorder(int horder) {
        this.horder = horder;
    }

}
