/*
 * Reports whether the device has an active network, and whether that network is Wi-Fi, by asking
 * ConnectivityManager for the active NetworkInfo. The static methods take a Context on each call.
 * The instance methods use AppContext, which the constructor initializes. ensureConnected turns a
 * negative answer into a NoConnectionException.
 */
package com.nornera.android.core.private_;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nornera.android.core.AppContext;
import com.nornera.android.core.util.Validator;

public final class NetworkUtils
{

    public NetworkUtils(Context context)
    {
        AppContext.initialize(context);
    }

    public static boolean isConnected(Context context)
    {
        Validator.notNull(context, "Context");
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        // A network that is still connecting counts as connected; with no active network the info
        // is null and the result is false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static boolean isWifiConnected(Context context)
    {
        Validator.notNull(context, "Context");
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                && activeNetwork.isConnectedOrConnecting();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context)
    {
        Validator.notNull(context, "Context");
        // Returns null when there is no active network, so callers must test for null as the two
        // checks above do.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
    }

    public static void ensureConnected() throws NoConnectionException
    {
        ensureConnected(AppContext.get());
    }

    public static void ensureConnected(Context context) throws NoConnectionException
    {
        Validator.notNull(context, "Context");
        if (!isConnected(context))
        {
            throw new NoConnectionException();
        }
    }

    public boolean isConnected()
    {
        return isConnected(AppContext.get());
    }

    public boolean isWifiConnected()
    {
        return isWifiConnected(AppContext.get());
    }

    public NetworkInfo getActiveNetworkInfo()
    {
        return getActiveNetworkInfo(AppContext.get());
    }

}
