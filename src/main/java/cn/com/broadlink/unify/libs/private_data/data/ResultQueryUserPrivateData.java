package cn.com.broadlink.unify.libs.private_data.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.List;

/**
 * Reply of the user private-data query: one record per key found, in "data".
 */
public class ResultQueryUserPrivateData extends BaseResult {

    private List<PrivateData> data;

    public List<PrivateData> getData() {
        return data;
    }

    public void setData(List<PrivateData> data) {
        this.data = data;
    }

    /**
     * A stored record: its key and its JSON text (for example {"weather":true}).
     */
    public static class PrivateData {

        private String datakey;

        private String data;

        public String getDatakey() {
            return datakey;
        }

        public void setDatakey(String datakey) {
            this.datakey = datakey;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
