/*
 * Mutable cache entry for one widget's display state: power value, progress of the latest
 * tap-triggered control, and online code. The status task and the tap receiver both read and
 * update it through WidgetSingleDeviceStatusBuffer.
 */
package cn.com.broadlink.unify.app.widget.component.single_device;

import cn.com.broadlink.unify.app.widget.common.WidgetConstants;

public class StatusWidgetSingleDevice {

    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    /**
     * Null means the power state is unknown. WidgetSingleDeviceBroadcaster treats null like
     * SWITCH_OFF, so a tap on a widget with unknown state sends SWITCH_ON.
     */
    public Integer pwr;

    /**
     * 控制状态
     */
    public WidgetConstants.ControlState controlState = WidgetConstants.ControlState.NONE;
    /**
     * 是否在线
     */
    public int online = 0;
    /**
     * 电源开关状态,0:关、1:开
     * @return
     */
    public Integer getPwr() {
        return pwr;
    }
    /**
     * 电源开关状态,0:关、1:开
     * @param pwr
     */
    public void setPwr(Integer pwr) {
        this.pwr = pwr;
    }

    /**
     * 控制状态
     * @return
     */
    public WidgetConstants.ControlState getControlState() {
        return controlState;
    }

    /**
     * 控制状态
     * @param controlState
     */
    public void setControlState(WidgetConstants.ControlState controlState) {
        this.controlState = controlState;
    }

    /**
     * 是否在线
     * @return
     */
    public int getOnline() {
        return online;
    }

    /**
     * 是否在线
     * @param online
     */
    public void setOnline(int online) {
        this.online = online;
    }
}
