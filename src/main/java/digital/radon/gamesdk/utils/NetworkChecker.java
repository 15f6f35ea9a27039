/*
 * Reports the device as online only when there is an active network and it is connected, so no
 * network at all counts as offline. The connectivity service is looked up on every call through
 * the GameController application, which must already be created.
 */
package digital.radon.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import digital.radon.gamesdk.GameController;

/**
 * Tells whether the device has an active, connected network.
 */
public class NetworkChecker
{
    private static final NetworkChecker instance = new NetworkChecker();

    public static NetworkChecker getInstance()
    {
        return instance;
    }

    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) GameController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
