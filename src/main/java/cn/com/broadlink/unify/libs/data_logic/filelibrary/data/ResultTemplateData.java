/*
 * Response of the template query. The entries and their total are wrapped in result, which stays
 * null when the response omits it.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ResultTemplateData extends BaseResult {

    public DataTemplateData result;

    public DataTemplateData getResult() {
        return result;
    }

    public void setResult(DataTemplateData result) {
        this.result = result;
    }

    public static class DataTemplateData {

        public int total;

        public List<TemplateInfo> data = new ArrayList<>();


        public List<TemplateInfo> getData() {
            // Returns a new empty list when data is null, e.g. after setData(null). That list is
            // not stored, so items added to it are lost.
            return null == data ? new ArrayList<TemplateInfo>() : data;
        }

        public int getTotal() {
            return total;
        }

        public void setData(List<TemplateInfo> data) {
            this.data = data;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
