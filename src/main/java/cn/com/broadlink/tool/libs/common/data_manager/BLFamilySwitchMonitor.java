package cn.com.broadlink.tool.libs.common.data_manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.broadlink.tool.libs.common.data_manager.data.CurtFamilyInfo;

/**
 * Tells registered listeners of family switches, and holds the provider that answers which family
 * is current (registered by the layer that stores families).
 */
public final class BLFamilySwitchMonitor {

    private static final List<IOnFamilySwitchListener> LISTENERS = new CopyOnWriteArrayList<>();

    private static IFamilyInfoProvider sFamilyInfoProvider;

    private BLFamilySwitchMonitor() {
    }

    /** Registers a listener once; registering it again has no effect. */
    public static void registerFamilyListener(IOnFamilySwitchListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterFamilyListener(IOnFamilySwitchListener listener) {
        LISTENERS.remove(listener);
    }

    /** Tells every registered listener, in registration order, that familyId is now current. */
    public static void switchFamily(String familyId) {
        for (IOnFamilySwitchListener listener : LISTENERS) {
            listener.onSwitch(familyId);
        }
    }

    public static void setFamilyInfoProvider(IFamilyInfoProvider provider) {
        sFamilyInfoProvider = provider;
    }

    /** The registered provider, or null. */
    public static IFamilyInfoProvider getFamilyInfoProvider() {
        return sFamilyInfoProvider;
    }

    /** Answers the current family. */
    public interface IFamilyInfoProvider {

        /** The current family, or null when there is none. */
        CurtFamilyInfo curtFamilyInfo();
    }
}
