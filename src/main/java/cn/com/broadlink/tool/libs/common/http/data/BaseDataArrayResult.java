/*
 * Wraps a response whose data is a raw JSON array, converted to a typed list on demand.
 */
package cn.com.broadlink.tool.libs.common.http.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class BaseDataArrayResult<T> extends BaseResult {

    public JSONArray data;

    /**
     * Reserializes data and parses it as clazz; returns null when either is null.
     */
    public List<T> dataInfo(Class<T> clazz) {
        if (data != null && clazz != null) {
            return JSON.parseArray(data.toString(), clazz);
        }
        return null;
    }

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

}
