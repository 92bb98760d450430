// Stand-in for a ShareSDK platform (sign-in and share service, not served). No WeChat here: showUser answers
// with the user a test put into getDb(), else onError; share keeps its params and answers onComplete.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
    private final String name;
    private final HashMap<String, String> db = new HashMap<>();
    private PlatformActionListener listener;
    private ShareParams sharedParams;

    public static class ShareParams {
        private Bitmap imageData;

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }
    }

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, String> getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub never contacts WeChat, ignores account and answers synchronously: onError when db
     * is empty, otherwise onComplete with a copy of db. The real platform authorizes and fetches
     * the user asynchronously. A listener must be set first.
     */
    public void showUser(String account) {
        if (db.isEmpty()) {
            listener.onError(this, 8, new IllegalStateException("WeChat is not installed"));
        } else {
            listener.onComplete(this, 8, new HashMap<>(db));
        }
    }

    /**
     * share only keeps params and reports success at once, sending nothing anywhere, unlike the
     * real platform, which shares through WeChat and answers later.
     */
    public void share(ShareParams params) {
        sharedParams = params;
        listener.onComplete(this, 9, new HashMap<>());
    }

    public ShareParams getSharedParams() {
        return sharedParams;
    }
}
