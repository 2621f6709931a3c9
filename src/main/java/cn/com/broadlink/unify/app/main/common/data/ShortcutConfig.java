package cn.com.broadlink.unify.app.main.common.data;

import cn.com.broadlink.sdk.param.controller.BLStdControlParam;

/**
 * One button of a UI package's shortcut panel (shortcut/config.json): its text key, its icon file
 * and the control it sends.
 */
public class ShortcutConfig {

    /** Text, or its key in shortcut/intl.json. */
    public String name;

    /** Icon file name in the icon folders. */
    public String icon;

    /** The control sent when the button is pressed; null for an empty cell. */
    public BLStdControlParam action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public BLStdControlParam getAction() {
        return action;
    }

    public void setAction(BLStdControlParam action) {
        this.action = action;
    }
}
