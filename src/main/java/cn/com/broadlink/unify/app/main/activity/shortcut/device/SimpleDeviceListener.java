package cn.com.broadlink.unify.app.main.activity.shortcut.device;

import android.text.SpannableStringBuilder;

/**
 * A status listener that hears nothing unless a subclass overrides what it needs, and that also
 * receives the device's state as text (for example the air conditioner's mode and temperature).
 */
public class SimpleDeviceListener implements BaseShortcutDevice.OnStatusListener {

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoadingComplete() {
    }

    @Override
    public void onDataChange() {
    }

    /**
     * The device's state as text, ready to show.
     */
    public void onParamCallback(SpannableStringBuilder stringBuilder) {
    }
}
