// Stand-in for the JPush push SDK, which no registry serves: init makes this device's registration id.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    private static String registrationId = "";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Here init makes a random 32-character id at once and keeps it for the process; real JPush
     * obtains the id from its servers after init, so it can be empty at first.
     */
    public static void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }
}
