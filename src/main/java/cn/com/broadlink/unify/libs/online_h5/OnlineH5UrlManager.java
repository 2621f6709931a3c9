/*
 * Builds an in-memory map from page ids to URLs by reading item elements from the app's h5_url XML
 * resource, once, when the singleton is created. Relative paths get the host passed to init
 * prepended. init also drops the current instance, so the next getInstance parses the XML again
 * with the new host, while a reference obtained before init keeps the old paths.
 */
package cn.com.broadlink.unify.libs.online_h5;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import java.util.HashMap;

/**
 * 在线页面URL配置类
**/
public class OnlineH5UrlManager {
    public static final String XML_H5_URL = "h5_url";

    public static volatile OnlineH5UrlManager mInstance;

    public HashMap<String, String> mH5Data;

    public static String mHost;

    public OnlineH5UrlManager() {
        mH5Data = new HashMap<>();
        initData();
    }

    public static OnlineH5UrlManager getInstance() {
        if (mInstance == null) {
            synchronized (OnlineH5UrlManager.class) {
                if (mInstance == null) {
                    mInstance = new OnlineH5UrlManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * mHost is assigned before mInstance is cleared, so the next constructor run reads the new
     * host.
     */
    public static void init(String host) {
        mHost = host;
        mInstance = null;
    }


    private void initData() {
        int resId = BLAppUtils.getApp().getResources().getIdentifier(XML_H5_URL, "xml", BLAppUtils.getApp().getPackageName());
        XmlResourceParser data = BLAppUtils.getApp().getResources().getXml(resId);
        try {
            while (data.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (data.getEventType() == XmlResourceParser.START_TAG) {
                    if (data.getName().equals("item")) {
                        String id = data.getAttributeValue(null, "id");
                        String path = data.getAttributeValue(null, "path");
                        if (!path.startsWith("http") && !path.startsWith("file://") && mHost != null) {
                            path = mHost + path;
                        }
                        BLLogUtils.i("initData id:" + id);
                        BLLogUtils.i("initData path:" + path);
                        // Items with an empty or missing id are skipped; a repeated id overwrites
                        // the earlier path.
                        if (!TextUtils.isEmpty(id)) {
                            mH5Data.put(id, path);
                        }
                    }
                }
                data.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            data.close();
        }
    }

    public String url(String key) {
        return mH5Data.get(key);
    }
}
