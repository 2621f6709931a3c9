/*
 * Request body for the template query. By default it asks for page 1 of 20 entries, sorted through
 * a new Sort. filter stays null until set, and pid starts as the fixed string below.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

import com.alibaba.fastjson.JSONArray;

public class ParamQueryTemplate {

    public String pid;

    public int page;
    public int pagesize;

    public Sort sort;

    public JSONArray filter;

    public ParamQueryTemplate() {
        // Fixed default, which setPid can replace.
        pid = "0000000000000000000000009e130100";
        page = 1;
        pagesize = 20;

        sort = new Sort();
    }

    public JSONArray getFilter() {
        return filter;
    }

    public int getPage() {
        return page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public String getPid() {
        return pid;
    }

    public Sort getSort() {
        return sort;
    }

    public void setFilter(JSONArray filter) {
        this.filter = filter;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    /**
     * Sort is a non-static inner class, so each instance needs an enclosing ParamQueryTemplate.
     * Its defaults are column "sortnumber" and type "type".
     */
    public class Sort {

        public String column = "sortnumber";
        public String type   = "type";

        public String getColumn() {
            return column;
        }

        public String getType() {
            return type;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
