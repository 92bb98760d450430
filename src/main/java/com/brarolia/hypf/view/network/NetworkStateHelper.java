/*
 * Turns connectivity-change broadcasts into one of three callbacks, chosen from the active network
 * at the moment each broadcast arrives: lost, Wi-Fi, or any other connected type reported as
 * mobile. register stores the callback, keeps this instance in a static slot and subscribes to
 * CONNECTIVITY_ACTION. The static unregister detaches whichever instance registered last. register
 * must run before any broadcast is handled, because onReceive calls the callback without a null
 * check.
 */
package com.brarolia.hypf.view.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateHelper extends BroadcastReceiver {
    /**
     * Holds only the most recent instance passed through register, so unregister can be called
     * without a reference to it.
     */
    private static NetworkStateHelper registered;
    private NetworkStateCallback callback;

    public interface NetworkStateCallback {
        void onNetworkLost();

        void onMobileConnected();

        void onWifiConnected();
    }

    public void register(Context context, NetworkStateCallback callback) {
        this.callback = callback;
        registered = this;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(Context context) {
        if (registered != null) {
            context.unregisterReceiver(registered);
            registered = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registering for this action replays the last sticky broadcast at once; skipping it means
        // callbacks fire only on changes after registration.
        if (isInitialStickyBroadcast()) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as lost; every connected
        // type other than Wi-Fi, such as ethernet, goes to onMobileConnected.
        if (info == null || !info.isConnected()) {
            callback.onNetworkLost();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            callback.onWifiConnected();
        } else {
            callback.onMobileConnected();
        }
    }
}
