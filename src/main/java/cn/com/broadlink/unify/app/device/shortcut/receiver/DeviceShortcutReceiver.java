/*
 * Turns any received broadcast into a new EventCreateShortcut posted on the default EventBus. The
 * intent's contents are ignored, and registered subscribers handle the event on their own threads.
 */
package cn.com.broadlink.unify.app.device.shortcut.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.broadlink.unify.app.device.shortcut.EventCreateShortcut;

import org.greenrobot.eventbus.EventBus;

public class DeviceShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new EventCreateShortcut());
    }
}
