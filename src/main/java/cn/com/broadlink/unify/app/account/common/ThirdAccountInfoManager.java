package cn.com.broadlink.unify.app.account.common;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.data.ThirdAccountInfo;

/**
 * The app's registrations with the third-party sign-in services (WeChat, Google, Apple ...), read once from
 * R.xml.third_account: one item per service with its type, app id and secret.
 */
public class ThirdAccountInfoManager {

    private static final ThirdAccountInfoManager INSTANCE = new ThirdAccountInfoManager();

    private Map<String, ThirdAccountInfo> mInfoMap;

    private ThirdAccountInfoManager() {
    }

    public static ThirdAccountInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The registration for the type ("wechat", "google", "apple" ...). A type the app is not registered with
     * gives an entry with empty app id and secret.
     */
    public synchronized ThirdAccountInfo thirdAccountInfo(Context context, String type) {
        if (mInfoMap == null) {
            mInfoMap = load(context);
        }
        ThirdAccountInfo info = mInfoMap.get(type);
        if (info == null) {
            info = new ThirdAccountInfo();
            info.setType(type);
            info.setAppid("");
            info.setAppsecret("");
        }
        return info;
    }

    private Map<String, ThirdAccountInfo> load(Context context) {
        Map<String, ThirdAccountInfo> map = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.third_account);
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    ThirdAccountInfo info = new ThirdAccountInfo();
                    info.setType(parser.getAttributeValue(null, "type"));
                    info.setAppid(parser.getAttributeValue(null, "appid"));
                    info.setAppsecret(parser.getAttributeValue(null, "appsecret"));
                    map.put(info.getType(), info);
                }
                parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return map;
    }
}
