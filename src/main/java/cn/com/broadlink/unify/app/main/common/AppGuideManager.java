/*
 * Decides whether to show the app guide and builds its pages from the R.xml.app_guide resource.
 * guideInfoList walks the XML events and turns each qualifying item element into an AppGuideInfo
 * of resource ids. needGuide shows the guide only when that list is non-empty and the stored
 * LAST_VERSION_CODE differs from APP_VESION_CODE_1_3_0. completedGuide stores that constant, so
 * later checks return false. The singleton keeps no state of its own.
 */
package cn.com.broadlink.unify.app.main.common;

import android.content.Context;
import android.content.res.XmlResourceParser;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.AppGuideInfo;
import cn.com.broadlink.unify.common.AppFunctionConfigs;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class AppGuideManager {

    public static final String LAST_VERSION_CODE             = "LAST_VERSION_CODE";
    public static final  int    APP_VESION_CODE_1_3_0         = 81;
    public static final String KEY_APP_GUIDE                 = "KEY_APP_GUIDE";

    public static volatile AppGuideManager mInstance;

    public static AppGuideManager getInstance() {
        if (mInstance == null) {
            synchronized (AppGuideManager.class) {
                if (mInstance == null) {
                    mInstance = new AppGuideManager();
                }
            }
        }

        return mInstance;
    }

    public boolean completedGuide(Context context) {
        return BLPreferencesUtils.putInt(
                BLAppUtils.getApp(),
                LAST_VERSION_CODE,
                APP_VESION_CODE_1_3_0
        );
    }

    public List<AppGuideInfo> guideInfoList(Context context) {
        // XmlResourceParser starts at START_DOCUMENT, so the loop below begins before the first
        // tag and advances with next() at the end of each pass.
        XmlResourceParser xmlPullParser = context.getResources().getXml(R.xml.app_guide);

        List<AppGuideInfo> guideInfoList = new ArrayList<>();
        try {
            while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlPullParser.getEventType() == XmlPullParser.START_TAG) {
                    final String nodeName = xmlPullParser.getName();
                    if (nodeName.equals("item")) {
                        // Items marked "ir" are only shown when IR support is enabled
                        if (!xmlPullParser.getAttributeBooleanValue(null, "ir", false)
                                || AppFunctionConfigs.androidIREnable) {
                            AppGuideInfo appGuideInfo = new AppGuideInfo();
                            // An item without an icon attribute is skipped, while title and tips
                            // fall back to -1 when missing.
                            int resId = xmlPullParser.getAttributeResourceValue(null, "icon", -1);
                            if (resId != -1) {
                                appGuideInfo.setIcon(resId);
                                appGuideInfo.setTitle(xmlPullParser.getAttributeResourceValue(null, "title", -1));
                                appGuideInfo.setTips(xmlPullParser.getAttributeResourceValue(null, "tips", -1));

                                guideInfoList.add(appGuideInfo);
                            }
                        }
                    }
                }
                xmlPullParser.next();
            }

        } catch (Exception e) {
            // Any parse error stops the walk, and the items gathered so far are returned.
            e.printStackTrace();
        } finally {
            xmlPullParser.close();
        }

        return guideInfoList;
    }

    public boolean needGuide(Context context) {
        // The XML is parsed anew on every call. For example, a stored 81 equals the constant and
        // gives false whatever the list holds.
        return guideInfoList(context).size() != 0 &&
                BLPreferencesUtils.getInt(context, LAST_VERSION_CODE) != APP_VESION_CODE_1_3_0;
    }
}
