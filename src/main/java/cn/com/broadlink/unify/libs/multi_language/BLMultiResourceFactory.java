/*
 * Resolves Android resource ids to downloaded language texts and images, keyed by the resource's
 * entry name. When nothing was downloaded for a key, it falls back to the app's bundled resources.
 */
package cn.com.broadlink.unify.libs.multi_language;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

public class BLMultiResourceFactory {

    public static String text(int id, Object... args) {
        String text = "";
        if (id != 0) {
            text = multiLangStr(id);
            if (args == null) {
                return text;
            }
            try {
                if (args.length != 0) {
                    // For example, "Hi %s" with Tom gives "Hi Tom". A mismatched format throws and
                    // is logged, and the unformatted text is returned, or "" when that text is
                    // null or empty.
                    text = String.format(text, args);
                }
                return text;
            } catch (Exception e) {
                BLLogUtils.e("BLMultiResourceFactory", e.getMessage(), e);
            }
        }
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return "";
    }

    public static String multiLangStr(int id) {
        // R.string.app_name gives the key app_name, which is the name looked up in the downloaded
        // string file.
        String key = BLAppUtils.getApp().getResources().getResourceEntryName(id);
        BLLogUtils.d("BLMultiResourceFactory", "textKey:" + key);
        String multiText = AppI18NResourceServicer.getInstance().multiLangStr(key);
        if (multiText == null) {
            try {
                multiText = BLAppUtils.getApp().getResources().getString(id);
            } catch (Exception e) {
                e.printStackTrace();
                BLLogUtils.e("BLMultiResourceFactory", e.getMessage(), e);
            }

        }
        return multiText;
    }

    public static void img(Context context, int resId, ImageView view) {
        final String imgKey = BLAppUtils.getApp().getResources().getResourceEntryName(resId);
        BLLogUtils.d("BLMultiResourceFactory", "imgKey:"+ imgKey);
        // The image path is looked up among the downloaded texts by the drawable's entry name.
        // Without a match, Glide loads the bundled drawable.
        String path = AppI18NResourceServicer.getInstance().multiLangStr(imgKey);
        if (path != null) {
            GlideApp.with(context).load(path).into(view);
        } else {
            GlideApp.with(context).load(resId).into(view);
        }
    }
}
