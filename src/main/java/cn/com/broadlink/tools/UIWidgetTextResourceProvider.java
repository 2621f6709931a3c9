/*
 * Process-wide lookup for widget text that first asks an optional pluggable TextProvider and falls
 * back to the app's string resources when that returns nothing. getInstance creates the single
 * instance lazily with double-checked locking on a volatile field.
 */
package cn.com.broadlink.tools;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;

/**
 * UI控件获取文本内容的提供类
 */
public class UIWidgetTextResourceProvider {
    public static volatile UIWidgetTextResourceProvider mInstance;
    public TextProvider mTextProvider;

    public static UIWidgetTextResourceProvider getInstance() {
        if (mInstance == null) {
            synchronized (UIWidgetTextResourceProvider.class) {
                if (mInstance == null) {
                    mInstance = new UIWidgetTextResourceProvider();
                }
            }
        }
        return mInstance;
    }

    public String getText(int resId, Object... params) {
        String formatStr = null;
        if (mTextProvider != null) {
            formatStr = mTextProvider.text(resId, params);
        }
        // 未提供文本时使用应用资源中的字符串
        if (TextUtils.isEmpty(formatStr)) {
            // An empty or null provider result, or no provider at all, lands here. params are
            // applied only to this resource string, since a provider's text is returned as given.
            formatStr = BLAppUtils.getApp().getResources().getString(resId);
            if (params == null || params.length == 0) {
                return formatStr;
            }
            return BLConvertUtils.formatString(formatStr, params);
        }
        return formatStr;
    }

    public void setTextProvider(TextProvider textProvider) {
        mTextProvider = textProvider;
    }

    public interface TextProvider {
        String text(int resId, Object... params);
    }
}
