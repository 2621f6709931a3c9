/*
 * Request body for the article detail endpoint, which names the article by did together with the
 * country.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

public class ParamArticleDetail {

    public String did;
    public String country;

    public String getCountry() {
        return country;
    }

    public String getDid() {
        return did;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDid(String did) {
        this.did = did;
    }

}
