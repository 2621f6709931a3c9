/*
 * Holds a per-endpoint shortcut layout description, a size string and a type number, loaded from a
 * base64-encoded JSON file. getInstance never returns null: a missing file, a decode or parse
 * failure, or a null parse result each give an empty instance with a null size and type 0.
 * getAspectRatio turns the size into a width-to-height ratio.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.data;

import android.util.Log;

import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;

import com.alibaba.fastjson.JSON;

public class UIShortcutDesc {

    public String size;
    public int    type;

    public static UIShortcutDesc getInstance(String endpointId) {
        try {
            String uiDescPath = EndpointResPathProvider.shortcutDescFilepath(endpointId);
            if (BLFileUtils.isFileExists(uiDescPath)) {
                // the description file holds base64 encoded JSON
                String json = BLEncryptUtils.base64decode(BLFileIOUtils.readFile2String(uiDescPath));
                UIShortcutDesc desc = JSON.parseObject(json, UIShortcutDesc.class);
                if (desc != null) {
                    return desc;
                }
            }
        } catch (Exception e) {
            Log.e("UIShortcutDesc", "get UI size aspect ratio exception");
        }
        // The empty fallback has a null size, so getAspectRatio on it returns the default 2.57.
        return new UIShortcutDesc();
    }

    public float getAspectRatio() {
        try {
            if (getSize() != null) {
                // size is given as "<width>x<height>"
                String[] split = size.split("x");
                // For example, "400x200" gives 2.0. A size without "x" or with non-numeric parts
                // throws, and the catch returns 2.57. A height of 0 gives Infinity, because float
                // division does not throw.
                return Float.parseFloat(split[0]) / Float.parseFloat(split[1]);
            }
        } catch (Exception e) {
            Log.e("UIShortcutDesc", "get UI size aspect ratio exception");
        }
        return 2.57F;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
