/*
 * Kinds of data a widget can depend on; providers report the set they support through attribute().
 */
package cn.com.broadlink.unify.app.widget.common;

public enum AppWidgetAttribute {
    /**
     * 所有
     */
    ALL,
    /**
     * 家
     */
    FAMILY,
    /**
     * 场景
     */
    SCENE,
    /**
     * 设备
     */
    DEVICE,
    /**
     * 房间
     */
    ROOM,
    TEMP
}
