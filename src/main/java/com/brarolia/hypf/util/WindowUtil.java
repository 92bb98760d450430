package com.brarolia.hypf.util;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtil {

    public static void setup(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
