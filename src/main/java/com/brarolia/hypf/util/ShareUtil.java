package com.brarolia.hypf.util;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtil implements PlatformActionListener {
    private final ShareCallback callback;
    private final Activity activity;
    private int target;

    public interface ShareCallback {
        void onShareResult(int platform, Object object);
    }

    public ShareUtil(ShareCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public void shareBitmapToFriend(Bitmap bitmap) {
        share(0, Wechat.NAME, bitmap);
    }

    public void shareBitmapToMoments(Bitmap bitmap) {
        share(1, WechatMoments.NAME, bitmap);
    }

    private void share(int target, String platformName, Bitmap bitmap) {
        this.target = target;
        Platform.ShareParams params = new Platform.ShareParams();
        params.setImageData(bitmap);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        answer(result);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        answer(throwable);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        answer(null);
    }

    private void answer(Object object) {
        activity.runOnUiThread(() -> callback.onShareResult(target, object));
    }
}
