package cn.com.broadlink.unify.app.main.activity.shortcut.device;

import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A device behind a shortcut panel: its buttons, in the order the panel shows them, and what a
 * press on each does. A device that must know its state first asks for it
 * ({@link #queryDeviceStatus(int)}) and then sends the command ({@link #controlDevice(int)}).
 */
public abstract class BaseShortcutDevice {

    /** The panel's buttons; the device updates their state after a command. */
    public List<RmShortcutBtnInfo> mSourceData = new ArrayList<>();

    public BLEndpointInfo mEndpointInfo;

    /** May be null: nobody watches the panel. */
    public OnStatusListener mStatusListener;

    /**
     * The panel's button at this position was pressed.
     */
    public abstract void execute(int position);

    /**
     * Asks the device for its state, then runs the press. Devices without a state to ask run it
     * at once.
     */
    public void queryDeviceStatus(int position) {
        controlDevice(position);
    }

    /**
     * Sends the command of the button at this position. Devices without a command path of their
     * own run the press as {@link #execute(int)} does.
     */
    public void controlDevice(int position) {
        execute(position);
    }

    /**
     * The buttons (shared with the panel's list) and the device they control.
     */
    public void putData(List<RmShortcutBtnInfo> btnData, BLEndpointInfo endpointInfo) {
        mSourceData = btnData == null ? new ArrayList<RmShortcutBtnInfo>() : btnData;
        mEndpointInfo = endpointInfo;
    }

    public List<RmShortcutBtnInfo> getData() {
        return mSourceData;
    }

    public void setStatusListener(OnStatusListener statusListener) {
        mStatusListener = statusListener;
    }

    /**
     * What the panel hears from the device, on the main thread.
     */
    public interface OnStatusListener {

        /** A state query has started. */
        void onLoading();

        /** The state query has ended, with or without an answer. */
        void onLoadingComplete();

        /** The buttons' state changed; the panel redraws them. */
        void onDataChange();
    }
}
