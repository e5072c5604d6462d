package com.mitanix.dimelosdk.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for the chat SDK's runtime permission helper: checks a permission and asks for it
 * through the caller's launcher.
 */
final class PermissionHelper {
    private PermissionHelper() {
    }

    enum Permission {
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        CAMERA(Manifest.permission.CAMERA),
        POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS);

        final String[] names;

        Permission(String... names) {
            this.names = names;
        }
    }

    static boolean hasPermission(Context context, Permission permission) {
        for (String name : permission.names) {
            if (ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** True when granted; otherwise the permission is asked for and false is returned. */
    static boolean checkPermission(Fragment fragment, Permission permission, ActivityResultLauncher launcher) {
        if (fragment.getContext() != null && hasPermission(fragment.getContext(), permission)) {
            return true;
        }
        requestPermission(fragment, permission, launcher);
        return false;
    }

    @SuppressWarnings("unchecked")
    static void requestPermission(Fragment fragment, Permission permission, ActivityResultLauncher launcher) {
        launcher.launch(permission.names);
    }
}
