package cn.com.broadlink.unify.app.main.activity.shortcut.data;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;
import cn.com.broadlink.unify.app.main.common.data.ShortcutConfig;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the buttons of a UI package's shortcut panel from its shortcut/config.json, with the
 * icon folders (shortcut/icon, shortcut/icon-night) and texts (shortcut/intl.json) beside it.
 */
public class UIDataBuilder extends DataBuilder<RmShortcutBtnInfo> {

    /**
     * @param configPath the panel's config.json
     * @param productId  the product, for the log
     * @return the buttons in file order; an entry without name and icon is an empty cell. None
     * when the file is missing or unreadable.
     */
    public List<RmShortcutBtnInfo> build(String configPath, String productId) {
        List<RmShortcutBtnInfo> list = new ArrayList<>();
        try {
            if (!BLFileUtils.isFileExists(configPath)) {
                return list;
            }
            // configPath ends in shortcut/config.json; the icons and texts sit beside it.
            String uiFolder = configPath.substring(0, configPath.length() - EndpointResPathProvider.SHORTCUT_CONFIG.length());
            String dayFolder = uiFolder + EndpointResPathProvider.SHORTCUT_ICON_FOLDER;
            String nightFolder = uiFolder + EndpointResPathProvider.SHORTCUT_ICON_NIGHT_FOLDER;
            String intlPath = uiFolder + EndpointResPathProvider.SHORTCUT_INTL;
            JSONObject intl = null;
            if (BLFileUtils.isFileExists(intlPath)) {
                intl = JSON.parseObject(BLFileIOUtils.readFile2String(intlPath));
            }
            List<ShortcutConfig> configs = JSON.parseArray(BLFileIOUtils.readFile2String(configPath), ShortcutConfig.class);
            if (configs == null) {
                return list;
            }
            for (ShortcutConfig config : configs) {
                RmShortcutBtnInfo btnInfo = new RmShortcutBtnInfo();
                btnInfo.isEmpty = config == null || (TextUtils.isEmpty(config.getName()) && TextUtils.isEmpty(config.getIcon()));
                if (!btnInfo.isEmpty) {
                    btnInfo.mShortcutConfig = config;
                    btnInfo.mIconDayFilepath = dayFolder;
                    btnInfo.mIconNightFilepath = nightFolder;
                    btnInfo.mIntlJsonObj = intl;
                }
                list.add(btnInfo);
            }
        } catch (Exception e) {
            BLLogUtils.e("UIDataBuilder", "shortcut config of " + productId + " unreadable: " + e.getMessage());
            list.clear();
        }
        return list;
    }

}
