package cn.com.broadlink.unify.app.main.common.data;

import com.alibaba.fastjson.JSONObject;

/**
 * One button of a device's shortcut panel. A built-in button has its text and icons as resource
 * ids and the function it sends; a UI package button has its {@link ShortcutConfig}, its icon
 * folders and texts. An empty button only keeps its cell in the grid.
 */
public class RmShortcutBtnInfo {

    public int nameResId;

    public int iconResId;

    /** Icon while selected (e.g. the power button while on). */
    public int selectIcon;

    /** Icon while not usable (not learned, or the device is off). */
    public int unLearnIcon;

    public String function;

    public boolean select;

    /** Usable: learned, or the device is on. Buttons are usable unless told otherwise. */
    public boolean learn = true;

    /** A blank cell of the grid. */
    public boolean isEmpty;

    public ShortcutConfig mShortcutConfig;

    public String mIconDayFilepath;

    public String mIconNightFilepath;

    /** Texts of the UI package by language, or null. */
    public JSONObject mIntlJsonObj;

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getSelectIcon() {
        return selectIcon;
    }

    public void setSelectIcon(int selectIcon) {
        this.selectIcon = selectIcon;
    }

    public int getUnLearnIcon() {
        return unLearnIcon;
    }

    public void setUnLearnIcon(int unLearnIcon) {
        this.unLearnIcon = unLearnIcon;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isLearn() {
        return learn;
    }

    public void setLearn(boolean learn) {
        this.learn = learn;
    }
}
