package cn.com.broadlink.unify.app.product.model.data;

/**
 * One row of the add-device type lists: a title, a description, a drawable resource id for the
 * picture and the ARouter path opened when the row is tapped.
 */
public class DeviceTypeData {
    private String title;
    private String desc;
    private int pic;
    private String route;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
