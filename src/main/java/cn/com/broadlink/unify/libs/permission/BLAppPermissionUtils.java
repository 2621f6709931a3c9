package cn.com.broadlink.unify.libs.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permissions: checks them, and asks the user for them through a transparent
 * {@link PermissionActivity}, e.g.
 * {@code BLAppPermissionUtils.permission(Manifest.permission_group.LOCATION).callback(cb).request()}.
 * Group names are expanded to their permissions by {@link BLAppPermissionConstants}.
 */
public final class BLAppPermissionUtils {

    private static final int REQUEST_CODE = 0x1001;

    /** The request being shown; one at a time. */
    private static BLAppPermissionUtils sCurrentRequest;

    private final List<String> mPermissions = new ArrayList<>();
    private SimpleCallback mSimpleCallback;
    private FullCallback mFullCallback;

    private BLAppPermissionUtils(String... permissions) {
        mPermissions.addAll(expand(permissions));
    }

    /**
     * Starts a request for the given permissions or permission groups.
     */
    public static BLAppPermissionUtils permission(String... permissions) {
        return new BLAppPermissionUtils(permissions);
    }

    /**
     * True when every given permission (groups are expanded) is granted.
     */
    public static boolean isGranted(String... permissions) {
        for (String permission : expand(permissions)) {
            if (!isGranted(BLAppUtils.getApp(), permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system settings page of this app, where the user can grant what was refused for
     * good.
     */
    public static void launchAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + BLAppUtils.getApp().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BLAppUtils.getApp().startActivity(intent);
    }

    public BLAppPermissionUtils callback(SimpleCallback callback) {
        mSimpleCallback = callback;
        return this;
    }

    public BLAppPermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    /**
     * Answers at once when everything is granted already; otherwise shows the system dialog and
     * answers when the user has decided.
     */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(BLAppUtils.getApp(), permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyResult(new ArrayList<>(mPermissions), Collections.<String>emptyList(), Collections.<String>emptyList());
            return;
        }
        sCurrentRequest = this;
        Intent intent = new Intent(BLAppUtils.getApp(), PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, denied.toArray(new String[0]));
        BLAppUtils.getApp().startActivity(intent);
    }

    private void onRequestResult(Activity activity, String[] permissions) {
        List<String> granted = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // Refused while the system no longer explains why: asked again, it would not show.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        notifyResult(granted, deniedForever, denied);
    }

    private void notifyResult(List<String> granted, List<String> deniedForever, List<String> denied) {
        if (denied.isEmpty()) {
            if (mSimpleCallback != null) {
                mSimpleCallback.onGranted();
            }
            if (mFullCallback != null) {
                mFullCallback.onGranted(granted);
            }
        } else {
            if (mSimpleCallback != null) {
                mSimpleCallback.onDenied();
            }
            if (mFullCallback != null) {
                mFullCallback.onDenied(deniedForever, denied);
            }
        }
    }

    private static boolean isGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Set<String> expand(String... permissions) {
        Set<String> result = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                Collections.addAll(result, BLAppPermissionConstants.getPermissions(permission));
            }
        }
        return result;
    }

    /**
     * Hears whether all asked permissions were granted.
     */
    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Hears which permissions were granted, or which were refused and which of those for good.
     */
    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * Transparent screen that shows the system permission dialog for the current request and
     * closes when the user has answered.
     */
    public static class PermissionActivity extends Activity {

        static final String EXTRA_PERMISSIONS = "permissions";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            if (sCurrentRequest == null || permissions == null || permissions.length == 0) {
                finish();
                return;
            }
            if (savedInstanceState == null) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            BLAppPermissionUtils request = sCurrentRequest;
            sCurrentRequest = null;
            if (request != null) {
                request.onRequestResult(this, permissions);
            }
            finish();
        }
    }
}
