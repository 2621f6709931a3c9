/*
 * Sends a request to any url through AppCommonService and turns the raw reply into the class asked
 * for. The work runs in a callable, so nothing is sent until the Observable is subscribed, and
 * blockingSingle then holds the thread running it until the reply arrives. Headers may be a Map or
 * any object whose non-null fields become header entries.
 */
package cn.com.broadlink.unify.libs.data_logic.common;

import cn.com.broadlink.tool.libs.common.tools.DataParseUtils;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

public class AppCloudService {

    public static volatile AppCloudService mInstance;

    /**
     * Double-checked locking on the volatile field, so racing first calls still share one
     * instance.
     */
    public static AppCloudService getInstance() {
        if (mInstance == null) {
            synchronized (AppCloudService.class) {
                if (mInstance == null) {
                    mInstance = new AppCloudService();
                }
            }
        }
        return mInstance;
    }

    private HashMap<String, String> headerMap(Object header) throws Exception {
        // A null header gives an empty map. Map values go through String.valueOf, so a null value
        // becomes the text "null", while null fields of an object are left out.
        HashMap<String, String> map = new HashMap<>();
        if (header != null) {
            if (header instanceof Map) {
                Map<String, Object> h = (Map<String, Object>) header;
                for (String key : h.keySet()) {
                    map.put(key, String.valueOf(h.get(key)));
                }
            } else {
                for (Field field : DataParseUtils.getFields(header.getClass(), Object.class)) {
                    field.setAccessible(true);
                    if (field.get(header) != null) {
                        map.put(field.getName(), String.valueOf(field.get(header)));
                    }
                }
            }
        }
        return map;
    }

    public <T> Observable<T> request(final String url, final Object header, final byte[] postBody, final Class<T> tClass) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Observable<ResponseBody> resultObservable;
                // A non-null postBody selects the POST form of AppCommonService.request; otherwise
                // the GET form is used.
                if (postBody != null) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(""), postBody);
                    resultObservable = AppCommonService.Creater.newService().request(headerMap(header), url, requestBody);
                } else {
                    resultObservable = AppCommonService.Creater.newService().request(headerMap(header), url);
                }
                ResponseBody responseBody = resultObservable.blockingSingle();
                // String and byte[] get the body as is; any other class is parsed from the body
                // text with fastjson.
                if (responseBody != null && tClass != null) {
                    if (tClass.isAssignableFrom(String.class)) {
                        return (T) responseBody.string();
                    } else if (tClass.isAssignableFrom(byte[].class)) {
                        return (T) responseBody.bytes();
                    } else {
                        return JSON.parseObject(responseBody.string(), tClass);
                    }
                }
                return null;
            }
        });
    }

}
