package cn.com.broadlink.unify.libs.data_logic.family.service.data;

/**
 * Reply data of a family icon upload: the stored icon address.
 */
public class DataFamilyImg {
    public String iconPath;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

}
