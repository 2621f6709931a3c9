package cn.com.broadlink.unify.app.main.activity.shortcut.data;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the buttons of one kind of shortcut panel. A builder overrides build() when its buttons
 * are fixed, build(endpoint) when they depend on the device's state.
 */
public abstract class DataBuilder<T> {

    /**
     * The fixed buttons; none unless the builder has fixed buttons.
     */
    public List<T> build() {
        return new ArrayList<>();
    }

    /**
     * The buttons for this device; by default the fixed ones.
     */
    public List<T> build(BLEndpointInfo endpointInfo) {
        return build();
    }
}
