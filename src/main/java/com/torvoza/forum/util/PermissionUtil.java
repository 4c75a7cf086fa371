/*
 * Runtime permission gate for location and camera. Each public method checks that every permission
 * in a group is granted; if any is missing it starts the request with a fixed request code and
 * returns false. The Activity overloads request through ActivityCompat, so results arrive in the
 * activity's onRequestPermissionsResult, while the Fragment overloads request through the
 * fragment. The has* methods forward to the matching check* method and also trigger the request.
 */
package com.torvoza.forum.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：有权限返回 true，没有则发起申请并返回 false
 */
public class PermissionUtil {
    /**
     * Differs from LocationHelper.REQUEST_LOCATION (124), so a result handler has to match the
     * code of whichever helper asked.
     */
    public static final int REQUEST_LOCATION = 1001;
    public static final int REQUEST_CAMERA = 1002;

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * All-or-nothing: returns false as soon as one permission is not granted, and an empty array
     * counts as granted.
     */
    private static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean check(Activity activity, String[] permissions, int requestCode) {
        // A null activity gives false without checking or requesting anything.
        if (activity == null) {
            return false;
        }
        if (granted(activity, permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    private static boolean check(Context context, Fragment fragment, String[] permissions, int requestCode) {
        if (granted(context, permissions)) {
            return true;
        }
        // Requesting through the fragment sends the result to that fragment's
        // onRequestPermissionsResult rather than the activity's; the context is used only for the
        // granted check.
        fragment.requestPermissions(permissions, requestCode);
        return false;
    }

    public static boolean checkLocationPermission(Activity activity) {
        return check(activity, LOCATION, REQUEST_LOCATION);
    }

    public static boolean checkLocationPermission(Context context, Fragment fragment) {
        return check(context, fragment, LOCATION, REQUEST_LOCATION);
    }

    public static boolean hasLocationPermission(Activity activity) {
        return checkLocationPermission(activity);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, CAMERA, REQUEST_CAMERA);
    }

    public static boolean checkCameraPermission(Context context, Fragment fragment) {
        return check(context, fragment, CAMERA, REQUEST_CAMERA);
    }

    public static boolean hasCameraPermission(Context context, Fragment fragment) {
        return checkCameraPermission(context, fragment);
    }
}
