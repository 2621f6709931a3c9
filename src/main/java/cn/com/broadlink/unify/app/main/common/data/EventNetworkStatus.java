package cn.com.broadlink.unify.app.main.common.data;

/**
 * Posted on the EventBus when the phone's network comes or goes.
 */
public class EventNetworkStatus {

    public boolean enable;

    public EventNetworkStatus(boolean enable) {
        this.enable = enable;
    }

    /** True while the network is usable. */
    public boolean isEnable() {
        return enable;
    }
}
