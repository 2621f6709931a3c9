/*
 * Holds the per-device feature switches as public boolean flags with matching getters and setters.
 * No method combines or derives anything, so each flag is read exactly as stored. A new instance
 * has every flag false until a setter, or a direct write to the public field, changes it.
 */
package cn.com.broadlink.unify.common.data;

/**
 * The public fields and the accessors reach the same state, so writing a field directly has the
 * same effect as calling its setter.
 */
public class ConfigDevice {
    /** 设备诊断 */
    public boolean deviceDiagnosis;
    public boolean firmwareUpdate;
    /**
     * Stored independently of firmwareUpdate; no getter here checks one flag against the other, so
     * both can be true or false in any combination.
     */
    public boolean manualFirmwareUpdate;
    /** 设备编辑页“变更设备图标”处的图标*/
    public boolean devAttributeIcon;
    /** 设备分享 */
    public boolean deviceShare;
    public boolean siri;
    public boolean shortcut;
    public boolean notificationShortcuts;
    /** NFC */
    public boolean nfc;
    /** 锁 */
    public boolean lock;
    /** 设备sn码 */
    public boolean snCode;
    public boolean group;
    /** 产品配置文件更新 */
    public boolean profileUpdate;

    /**
     * Every getter returns its field unchanged, with no fallback or cross-check against the other
     * flags.
     */
    public boolean isDevAttributeIcon() {
        return devAttributeIcon;
    }

    public boolean isDeviceDiagnosis() {
        return deviceDiagnosis;
    }

    public boolean isDeviceShare() {
        return deviceShare;
    }

    public boolean isFirmwareUpdate() {
        return firmwareUpdate;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isManualFirmwareUpdate() {
        return manualFirmwareUpdate;
    }

    public boolean isNfc() {
        return nfc;
    }

    public boolean isNotificationShortcuts() {
        return notificationShortcuts;
    }

    public boolean isProfileUpdate() {
        return profileUpdate;
    }

    public boolean isShortcut() {
        return shortcut;
    }

    public boolean isSiri() {
        return siri;
    }

    public boolean isSnCode() {
        return snCode;
    }

    /**
     * Setters assign without validation; calling one again simply overwrites the previous value.
     */
    public void setDevAttributeIcon(boolean devAttributeIcon) {
        this.devAttributeIcon = devAttributeIcon;
    }

    public void setDeviceDiagnosis(boolean deviceDiagnosis) {
        this.deviceDiagnosis = deviceDiagnosis;
    }

    public void setDeviceShare(boolean deviceShare) {
        this.deviceShare = deviceShare;
    }

    public void setFirmwareUpdate(boolean firmwareUpdate) {
        this.firmwareUpdate = firmwareUpdate;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setManualFirmwareUpdate(boolean manualFirmwareUpdate) {
        this.manualFirmwareUpdate = manualFirmwareUpdate;
    }

    public void setNfc(boolean nfc) {
        this.nfc = nfc;
    }

    public void setNotificationShortcuts(boolean notificationShortcuts) {
        this.notificationShortcuts = notificationShortcuts;
    }

    public void setProfileUpdate(boolean profileUpdate) {
        this.profileUpdate = profileUpdate;
    }

    public void setShortcut(boolean shortcut) {
        this.shortcut = shortcut;
    }

    public void setSiri(boolean siri) {
        this.siri = siri;
    }

    public void setSnCode(boolean snCode) {
        this.snCode = snCode;
    }
}
