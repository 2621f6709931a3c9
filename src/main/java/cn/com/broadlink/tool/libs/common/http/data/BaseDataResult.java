package cn.com.broadlink.tool.libs.common.http.data;

import com.alibaba.fastjson.JSON;

/**
 * A server reply whose payload is the "data" object.
 */
public class BaseDataResult<T> extends BaseResult {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The payload as clazz: data itself when it already is one, else data converted through
     * JSON; null when there is no data or clazz is null.
     */
    @SuppressWarnings("unchecked")
    public T dataInfo(Class<T> clazz) {
        if (data == null || clazz == null) {
            return null;
        }
        if (clazz.isInstance(data)) {
            return (T) data;
        }
        return JSON.parseObject(JSON.toJSONString(data), clazz);
    }
}
