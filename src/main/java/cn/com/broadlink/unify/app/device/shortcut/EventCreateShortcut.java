package cn.com.broadlink.unify.app.device.shortcut;

/**
 * Posted on the EventBus once a device's home-screen shortcut is pinned (or was already there);
 * the device's settings screens show the success toast on it. It carries nothing.
 */
public class EventCreateShortcut {
}
