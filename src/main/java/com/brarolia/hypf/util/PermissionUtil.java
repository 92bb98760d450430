package com.brarolia.hypf.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brarolia.hypf.rxbus.RxBus;

public class PermissionUtil {

    public static void requestPermission(Activity activity, int code, String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(permissions, code);
                return;
            }
        }
        RxBus.getDefault().post(code, "1");
    }

    public static void requestCameraPermission(Activity activity, int code) {
        requestPermission(activity, code, Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
