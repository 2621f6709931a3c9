package cn.com.broadlink.unify.libs.permission;

import android.Manifest;

/**
 * The runtime permissions behind each permission group the app asks for.
 */
public final class BLAppPermissionConstants {

    private BLAppPermissionConstants() {
    }

    /**
     * The permissions of a group; a name that is no known group is answered as that single
     * permission.
     */
    public static String[] getPermissions(String permission) {
        switch (permission) {
            case Manifest.permission_group.CALENDAR:
                return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            case Manifest.permission_group.CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case Manifest.permission_group.LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case Manifest.permission_group.MICROPHONE:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case Manifest.permission_group.STORAGE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                return new String[]{permission};
        }
    }
}
