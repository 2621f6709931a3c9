package cn.com.broadlink.unify.libs.data_logic.product.service.data;

/**
 * A product category of the category list: its id, name, link and place in the list.
 */
public class CategoryInfo {
    public String categoryid;
    public String name;
    public String link;
    public int rank;

    public String getCategoryid() {
        return categoryid;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    /** The list position the server gives the category. */
    public int getRank() {
        return rank;
    }
}
