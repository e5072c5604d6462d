package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the chat SDK's feature checks: which attachment kinds the chat offers, from the
 * permissions the host app declares in
 * its manifest and the device's features.
 */
public final class PermissionChecker2 {
    private static Set<String> declared = Collections.emptySet();
    private static boolean hasCamera;

    private PermissionChecker2() {
    }

    public static void init(Context context) {
        refresh(context);
    }

    /** Reads the host app's declared permissions and the device's camera again. */
    public static void refresh(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions == null ? Collections.<String>emptySet() : new HashSet<>(Arrays.asList(info.requestedPermissions));
        } catch (PackageManager.NameNotFoundException e) {
            declared = Collections.emptySet();
        }
        hasCamera = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean canUseCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static Boolean isCameraEnabled(Context context) {
        return hasCamera && declared.contains(Manifest.permission.CAMERA);
    }

    public static Boolean isLocationEnabled(Context context) {
        return declared.contains(Manifest.permission.ACCESS_FINE_LOCATION) || declared.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Documents come through the system picker, which needs no permission. */
    public static Boolean isDocumentEnabled() {
        return true;
    }

    /** Before Android 13, reading picked documents needs the storage permission declared. */
    public static boolean canReadDocuments() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || declared.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean isAttachmentEnabled(Activity activity) {
        return isCameraEnabled(activity) || isLocationEnabled(activity) || isDocumentEnabled();
    }
}
