// Stand-in for the device maker's SDK air-conditioner IR code query parameters.
package cn.com.broadlink.sdk.param.controller;

/** The air-conditioner state (power, temperature, mode, fan, swing, extras) whose IR code is asked. */
public class BLQueryIRCodeParams {
    private int state;
    private int temperature;
    private int mode;
    private int speed;
    private int direct;
    private int left_right_direct;
    private int anion;
    private int sleep;
    private int quick_cool;
    private int quick_heat;
    private int assist_heat;
    private int mute;
    private int child_lock;
    private int eco;
    private int screen;
    private int key;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getTemperature() { return temperature; }
    public void setTemperature(int temperature) { this.temperature = temperature; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getSpeed() { return speed; }
    public void setSpeed(int speed) { this.speed = speed; }
    public int getDirect() { return direct; }
    public void setDirect(int direct) { this.direct = direct; }
    public int getLeft_right_direct() { return left_right_direct; }
    public void setLeft_right_direct(int left_right_direct) { this.left_right_direct = left_right_direct; }
    public int getAnion() { return anion; }
    public void setAnion(int anion) { this.anion = anion; }
    public int getSleep() { return sleep; }
    public void setSleep(int sleep) { this.sleep = sleep; }
    public int getQuick_cool() { return quick_cool; }
    public void setQuick_cool(int quick_cool) { this.quick_cool = quick_cool; }
    public int getQuick_heat() { return quick_heat; }
    public void setQuick_heat(int quick_heat) { this.quick_heat = quick_heat; }
    public int getAssist_heat() { return assist_heat; }
    public void setAssist_heat(int assist_heat) { this.assist_heat = assist_heat; }
    public int getMute() { return mute; }
    public void setMute(int mute) { this.mute = mute; }
    public int getChild_lock() { return child_lock; }
    public void setChild_lock(int child_lock) { this.child_lock = child_lock; }
    public int getEco() { return eco; }
    public void setEco(int eco) { this.eco = eco; }
    public int getScreen() { return screen; }
    public void setScreen(int screen) { this.screen = screen; }
    public int getKey() { return key; }
    public void setKey(int key) { this.key = key; }
}
