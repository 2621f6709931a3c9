package cn.com.broadlink.unify.libs.notification.model.requests;

import java.util.List;

/**
 * <b>功能</b>【查询公司模板】
 */
public class QueryTemplateRequest {
    /**
     * 公司id
     */
    public String  companyid;

    /**
     * category and templatetype are not set by any shown code path, so both stay null unless their
     * setters are called.
     */
    public List<String> category;

    public String templatetype;

    /**
     * 起始条数
     */
    public Integer pagestart;

    /**
     * 长度
     */
    public Integer pagesize;

    /**
     * @return the companyid
     */
    public String getCompanyid(){
        return companyid;
    }

    /**
     * @param companyid the companyid to set
     */
    public void setCompanyid(
            String companyid){
        this.companyid = companyid;
    }

    /**
     * @return the templatetype
     */
    public String getTemplatetype(){
        return templatetype;
    }

    /**
     * @param templatetype the templatetype to set
     */
    public void setTemplatetype(
            String templatetype){
        this.templatetype = templatetype;
    }

    /**
     * @return the pagestart
     */
    public Integer getPagestart(){
        // pagestart counts rows, not pages. For example, pagestart 20 with pagesize 10 asks for
        // the ten rows from row 20 on.
        return pagestart;
    }

    /**
     * @param pagestart the pagestart to set
     */
    public void setPagestart(
            Integer pagestart){
        this.pagestart = pagestart;
    }

    /**
     * @return the pagesize
     */
    public Integer getPagesize(){
        return pagesize;
    }

    /**
     * @param pagesize the pagesize to set
     */
    public void setPagesize(
            Integer pagesize){
        this.pagesize = pagesize;
    }

    public List<String> getCategory(){
        return category;
    }

    public void setCategory(
            List<String> category){
        this.category = category;
    }

}
