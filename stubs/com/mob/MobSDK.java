// Stand-in for MobSDK (ShareSDK's base, not served): keeps the user's privacy policy answer.
package com.mob;

public class MobSDK {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Runnable callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.run();
        }
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
