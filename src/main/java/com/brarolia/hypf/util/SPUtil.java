package com.brarolia.hypf.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarolia.hypf.app.AMTApplication;

import java.util.Objects;

public class SPUtil {

    private static SharedPreferences preferences() {
        return AMTApplication.getContext().getSharedPreferences("hypf", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            preferences().edit().putBoolean(key, (Boolean) value).apply();
        } else {
            preferences().edit().putString(key, Objects.toString(value, null)).apply();
        }
    }

    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return preferences().getBoolean(key, (Boolean) defaultValue);
        }
        return preferences().getString(key, (String) defaultValue);
    }
}
