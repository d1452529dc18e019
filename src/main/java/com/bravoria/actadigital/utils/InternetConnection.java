/*
 * Reports whether the device's active network is connected, asking the system connectivity service
 * on each call.
 */
package com.bravoria.actadigital.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check before talking to the server (needs ACCESS_NETWORK_STATE).
 */
public class InternetConnection {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Null means there is no active network; an active network that is still connecting also
        // returns false.
        return netInfo != null && netInfo.isConnected();
    }
}
