// Stand-in for JPush's collection settings (push service, not served): nothing to collect here.
package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Both methods ignore their arguments in this stub, unlike JPush, whose setAuth switches the SDK's
 * data collection on or off.
 */
public class JCollectionAuth {

    public static void enableAutoWakeup(Context context, boolean enable) {
    }

    public static void setAuth(Context context, boolean auth) {
    }
}
