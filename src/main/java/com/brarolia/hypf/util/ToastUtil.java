package com.brarolia.hypf.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brarolia.hypf.app.AMTApplication;

public class ToastUtil {

    public static void showRes(int resId) {
        showText(AMTApplication.getContext().getString(resId));
    }

    public static void showText(String text) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(AMTApplication.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
