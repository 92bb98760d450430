package com.brarolia.hypf.login;

import android.app.Activity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class ThirdLoginHelper implements PlatformActionListener {
    private String platformName;
    private ThirdLoginCallback callback;
    private Activity activity;

    public void setPlatform(String platformName) {
        this.platformName = platformName;
    }

    public void setCallback(ThirdLoginCallback callback) {
        this.callback = callback;
    }

    public void login(Activity activity) {
        this.activity = activity;
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        activity.runOnUiThread(() -> callback.onComplete(platform.getName(), result));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        activity.runOnUiThread(callback::onError);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        activity.runOnUiThread(callback::onCancel);
    }
}
