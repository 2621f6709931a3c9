package cn.com.broadlink.tool.libs.common.data_manager;

/**
 * Told when the app's current family changes.
 */
public interface IOnFamilySwitchListener {

    /** familyId is the new current family, null when there is none. */
    void onSwitch(String familyId);
}
