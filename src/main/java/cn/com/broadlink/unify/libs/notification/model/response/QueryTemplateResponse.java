/*
 * Response for a template query, holding one page of Template entries together with a total page
 * count.
 */
package cn.com.broadlink.unify.libs.notification.model.response;

import cn.com.broadlink.unify.libs.notification.model.Template;

import java.util.List;

/**
 * 
*  查询消息推送模板
 */
public class QueryTemplateResponse extends BaseResponse {

    public List<Template> templates;

    /**
     * A primitive int, so it stays 0 whenever it is never set.
     */
    public int totalpage;

    public List<Template> getTemplates() {
        return templates;
    }

    public void setTemplates(List<Template> templates) {
        this.templates = templates;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }
}
