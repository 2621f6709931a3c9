/*
 * Paging and ordering fields for the article list request; ParamQueryArticleIntroduceListByType
 * extends it with a product type.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service;

public class ParamQueryArticleIntroduceList {

    /**
     * Ready-made values for the order field; the leading minus is part of the string that is sent.
     */
    public static final String ORDER_READ_NUMBER = "-readnumber";
    public static final String ORDER_TIME = "-addedtime";

    /**
     * pagenum and pagesize are 0 unless set.
     */
    public int pagenum;
    public int pagesize;
    public String country;
    public String order;

    public String getCountry() {
        return country;
    }

    public String getOrder() {
        return order;
    }

    public int getPagenum() {
        return pagenum;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

}
