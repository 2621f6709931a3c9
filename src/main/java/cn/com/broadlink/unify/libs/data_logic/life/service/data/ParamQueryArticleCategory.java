/*
 * Request body for the category list, made of the country and a filter flag that is false unless
 * set.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

public class ParamQueryArticleCategory {

    public String country;
    public boolean filter;

    public String getCountry() {
        return country;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }
}
