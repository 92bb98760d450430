package com.brarolia.hypf.util;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtil {
    private static final int FRIEND = 0;
    private static final int MOMENTS = 1;
    private final ShareCallback callback;
    private final Activity activity;

    public interface ShareCallback {
        void onShareResult(int platform, Object object);
    }

    public ShareUtil(ShareCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public void shareBitmapToFriend(Bitmap bitmap) {
        share(FRIEND, Wechat.NAME, bitmap);
    }

    public void shareBitmapToMoments(Bitmap bitmap) {
        share(MOMENTS, WechatMoments.NAME, bitmap);
    }

    private void share(int target, String platformName, Bitmap bitmap) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setImageData(bitmap);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                activity.runOnUiThread(() -> callback.onShareResult(target, result));
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                activity.runOnUiThread(() -> callback.onShareResult(target, throwable));
            }

            @Override
            public void onCancel(Platform platform, int action) {
                activity.runOnUiThread(() -> callback.onShareResult(target, null));
            }
        });
        platform.share(params);
    }
}
