/*
 * Reports the device's network state in several ways. getTypeNetworkConnection maps the active
 * ConnectivityManager network to one of the TYPE_ codes, and getTypeConnectionString turns that
 * code into text. isConnected checks Wi-Fi, Ethernet and mobile separately, isOnlineN also accepts
 * a network that is still connecting, and isOnline pings a configured host in a shell process
 * instead. Every method is static and keeps no state beyond the four public codes.
 */
package ru.pelverel.adrenalin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;

public class NetworkUtil {
    /**
     * These are this class's own codes, not the ConnectivityManager constants;
     * getTypeNetworkConnection translates between them.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_ETHERNET = 3;
    public static int TYPE_NOT_CONNECTED = 0;

    public static int getTypeNetworkConnection(Context context) {
        int status = TYPE_NOT_CONNECTED;
        ConnectivityManager connectivityManager =(ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE );
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null) {
            // Any other active type leaves status at TYPE_NOT_CONNECTED, so the method returns 0
            // even when that network is connected.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) status = TYPE_WIFI;
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) status = TYPE_MOBILE;
            if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) status = TYPE_ETHERNET;

            // A network that is present but not yet connected also yields TYPE_NOT_CONNECTED.
            if (networkInfo.isConnected()) return status;
        }

        return TYPE_NOT_CONNECTED;
    }

    public static String getTypeConnectionString(Context context) {
        int state = getTypeNetworkConnection( context );
        // Null is returned only for a value that matches none of the four codes.
        if (state == NetworkUtil.TYPE_WIFI)
            return "Wifi enabled";
        else if (state == NetworkUtil.TYPE_MOBILE)
            return "Mobile data enabled";
        else if (state == NetworkUtil.TYPE_ETHERNET)
            return "Ethernet data enabled";
        else if (state == NetworkUtil.TYPE_NOT_CONNECTED)
            return "Not connected to Internet";
        return null;
    }

    public static Boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        boolean mobile = false, wifi = false, ethernet = false;

        try {
            // getNetworkInfo gives null for a network type the device lacks; the resulting
            // NullPointerException is swallowed and that flag stays false.
            wifi = cm.getNetworkInfo( ConnectivityManager.TYPE_WIFI ).isConnected();
        } catch (NullPointerException ignored) {
        }

        try {
            ethernet = cm.getNetworkInfo( ConnectivityManager.TYPE_ETHERNET ).isConnected();
        } catch (NullPointerException ignored) {
        }
        try {
            mobile = cm.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ).isConnected();
        } catch (NullPointerException ignored) {
        }

        return (wifi || ethernet ||mobile);
    }

    // Проверка доступа к Интернет
    public static boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {

            // Sends one ping packet to the host read with setting key PingHost and resource
            // ping_host; waitFor blocks the calling thread until ping exits, so a slow host stalls
            // the caller.
            Process mIpAddrProcess = runtime.exec( "/system/bin/ping -c 1 " + AdrenalineApplication.getSetting( "PingHost", R.string.ping_host ) );
            int mExitValue = mIpAddrProcess.waitFor();
            // Exit code 0 means a reply arrived; any other code, or a failure to start or wait,
            // gives false.
            if (mExitValue == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isOnlineN(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Unlike getTypeNetworkConnection, a network that is still connecting counts as online
        // here.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
