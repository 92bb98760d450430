package com.brarolia.hypf.util;

import android.os.Build;

public class DeviceUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
