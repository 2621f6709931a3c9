/*
 * Maps a shortcut path id to a shortcut device object and the button list it drives. Each button
 * list is built once per path by the builder matching that path, stored in the static CACHE, and
 * reused on later calls. The device class is chosen from the same path. `create` hands the cached
 * list and the endpoint to the new device through `putData` before returning it, so a returned
 * device is ready to execute.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.device;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.main.activity.shortcut.data.ACDataBuilder;
import cn.com.broadlink.unify.app.main.activity.shortcut.data.LampDataBuilder;
import cn.com.broadlink.unify.app.main.activity.shortcut.data.PowerDataBuilder;
import cn.com.broadlink.unify.app.main.activity.shortcut.data.STBDataBuilder;
import cn.com.broadlink.unify.app.main.activity.shortcut.data.TVBoxDataBuilder;
import cn.com.broadlink.unify.app.main.activity.shortcut.data.TVDataBuilder;
import cn.com.broadlink.unify.app.main.activity.shortcut.data.UIDataBuilder;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutDeviceFactory {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly
     * constructed instance to another thread.
     */
    public static volatile ShortcutDeviceFactory INSTANCE;
    /**
     * Keyed by path id and shared by every caller. For the AC, lamp and UI-config paths, the list
     * is built from the endpoint of the first call and reused for later endpoints with the same
     * path.
     */
    public static Map<String, List<RmShortcutBtnInfo>> CACHE = new HashMap<>();

    /**
     * 单例模式
     */
    public static ShortcutDeviceFactory getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (ShortcutDeviceFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShortcutDeviceFactory();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * pid must not be null, because a switch on a null String throws NullPointerException. Returns
     * null when the path matches no known type.
     */
    public BaseShortcutDevice create(String pid, BLEndpointInfo endpointInfo) {
        BaseShortcutDevice shortcutDevice = null;
        // The lookup happens before the switch, so each branch builds a list only on a cache miss.
        List<RmShortcutBtnInfo> shortcutDataList = CACHE.get(pid);
        switch (pid) {
            case "/shortcut/rm_tv":
                if (shortcutDataList == null) {
                    shortcutDataList = new TVDataBuilder().build();
                    CACHE.put(pid, shortcutDataList);
                }
                shortcutDevice = new UniversalShortcutDevice();
                break;
            case "/shortcut/rm_tvBox":
                if (shortcutDataList == null) {
                    shortcutDataList = new TVBoxDataBuilder().build();
                    CACHE.put(pid, shortcutDataList);
                }
                shortcutDevice = new UniversalShortcutDevice();
                break;
            case "/shortcut/rm_ac":
                if (shortcutDataList == null) {
                    shortcutDataList = new ACDataBuilder().build(endpointInfo);
                    CACHE.put(pid, shortcutDataList);
                }
                shortcutDevice = new ACShortcutDevice();
                break;
            case "/shortcut/rm_stb":
                if (shortcutDataList == null) {
                    shortcutDataList = new STBDataBuilder().build();
                    CACHE.put(pid, shortcutDataList);
                }
                shortcutDevice = new UniversalShortcutDevice();
                break;
            // These five paths share the power-only builder, but each path is cached under its own
            // key, so each builds its own list once.
            case "/shortcut/rm_deng":
            case "/shortcut/rm_fan":
            case "/shortcut/rm_sweeper":
            case "/shortcut/rm_wh":
            case "/shortcut/rm_humidifier":
                if (shortcutDataList == null) {
                    shortcutDataList = new PowerDataBuilder().build();
                    CACHE.put(pid, shortcutDataList);
                }
                shortcutDevice = new UniversalShortcutDevice();
                break;
            case "/shortcut/lamp":
                if (shortcutDataList == null) {
                    shortcutDataList = new LampDataBuilder().build(endpointInfo);
                    CACHE.put(pid, shortcutDataList);
                }
                shortcutDevice = new LampShortcutDevice();
                break;
            default:
                // Any other path that contains SHORTCUT_CONFIG is treated as a UI-package config
                // file. endpointInfo must be non-null here, as it also must be in the error
                // branch.
                if (pid.contains(EndpointResPathProvider.SHORTCUT_CONFIG)) {
                    BLLogUtils.d("通过UI包下快捷控制配置文件生成快捷控制数据对象");
                    if (shortcutDataList == null) {
                        shortcutDataList = new UIDataBuilder().build(pid, endpointInfo.getProductId());
                        CACHE.put(pid, shortcutDataList);
                    }
                    shortcutDevice = new UIShortcutDevice();
                } else {
                    BLLogUtils.e("未匹配的快捷控制设备类型, name = " + endpointInfo.getFriendlyName() + " , pid = " + endpointInfo.getProductId());
                }
                break;
        }
        // An unmatched path leaves the device null, so no data is set and null is returned to the
        // caller.
        if (shortcutDevice != null) {
            shortcutDevice.putData(shortcutDataList, endpointInfo);
        }
        return shortcutDevice;
    }
}
