/*
 * A plain data holder describing what one air conditioner's code file allows: an integer
 * temperature range and, per setting, a list of accepted values. Nothing is checked or derived
 * here; each getter hands back exactly what was last set, so a reader decides itself what the
 * bounds and list values mean.
 */
package cn.com.broadlink.unify.libs.ircode.data;

import java.util.List;

/**
 * What an air conditioner's code file supports: its temperature range and, for each setting, the
 * values it takes (power status, mode, fan speed, swing directions and the extra functions); a
 * setting it lacks is null.
 */
public class AcIrCodeProfile {

    /**
     * An int, so it reads 0 if never set; nothing compares it with temp_max.
     */
    private int temp_min;

    /**
     * No order is enforced: if the pair was set reversed, a range built from temp_min to temp_max
     * comes out empty.
     */
    private int temp_max;

    /**
     * A list of accepted values, where AcStatusCacheInfo keeps a single status Integer.
     */
    private List<Integer> status;

    private List<Integer> mode;

    private List<Integer> speed;

    private List<Integer> up_down_direct;

    private List<Integer> direct;

    private List<Integer> left_right_direct;

    private List<Integer> anion;

    private List<Integer> sleep;

    private List<Integer> quick_cool;

    private List<Integer> quick_heat;

    private List<Integer> assist_heat;

    private List<Integer> mute;

    private List<Integer> child_lock;

    private List<Integer> eco;

    private List<Integer> screen;

    /**
     * Accessors keep the fields' underscores, as in getTemp_min, so bean-style property names
     * equal the field names; renaming one side changes that name.
     */
    public int getTemp_min() {
        return temp_min;
    }

    public void setTemp_min(int temp_min) {
        this.temp_min = temp_min;
    }

    public int getTemp_max() {
        return temp_max;
    }

    public void setTemp_max(int temp_max) {
        this.temp_max = temp_max;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that edits it changes this profile;
     * every list getter here does the same.
     */
    public List<Integer> getStatus() {
        return status;
    }

    public void setStatus(List<Integer> status) {
        this.status = status;
    }

    public List<Integer> getMode() {
        return mode;
    }

    public void setMode(List<Integer> mode) {
        this.mode = mode;
    }

    public List<Integer> getSpeed() {
        return speed;
    }

    public void setSpeed(List<Integer> speed) {
        this.speed = speed;
    }

    public List<Integer> getUp_down_direct() {
        return up_down_direct;
    }

    public void setUp_down_direct(List<Integer> up_down_direct) {
        this.up_down_direct = up_down_direct;
    }

    public List<Integer> getDirect() {
        return direct;
    }

    public void setDirect(List<Integer> direct) {
        this.direct = direct;
    }

    public List<Integer> getLeft_right_direct() {
        return left_right_direct;
    }

    public void setLeft_right_direct(List<Integer> left_right_direct) {
        this.left_right_direct = left_right_direct;
    }

    public List<Integer> getAnion() {
        return anion;
    }

    public void setAnion(List<Integer> anion) {
        this.anion = anion;
    }

    public List<Integer> getSleep() {
        return sleep;
    }

    public void setSleep(List<Integer> sleep) {
        this.sleep = sleep;
    }

    public List<Integer> getQuick_cool() {
        return quick_cool;
    }

    public void setQuick_cool(List<Integer> quick_cool) {
        this.quick_cool = quick_cool;
    }

    public List<Integer> getQuick_heat() {
        return quick_heat;
    }

    public void setQuick_heat(List<Integer> quick_heat) {
        this.quick_heat = quick_heat;
    }

    public List<Integer> getAssist_heat() {
        return assist_heat;
    }

    public void setAssist_heat(List<Integer> assist_heat) {
        this.assist_heat = assist_heat;
    }

    public List<Integer> getMute() {
        return mute;
    }

    public void setMute(List<Integer> mute) {
        this.mute = mute;
    }

    public List<Integer> getChild_lock() {
        return child_lock;
    }

    public void setChild_lock(List<Integer> child_lock) {
        this.child_lock = child_lock;
    }

    public List<Integer> getEco() {
        return eco;
    }

    public void setEco(List<Integer> eco) {
        this.eco = eco;
    }

    public List<Integer> getScreen() {
        return screen;
    }

    /**
     * Stores the given reference as is, null included, like every setter above it.
     */
    public void setScreen(List<Integer> screen) {
        this.screen = screen;
    }
}
