/*
 * A Wi-Fi network that comes up becomes the link's current one, bound to the process and read;
 * losing it gives state 7. Runs on the system's callback thread.
 */
package app.main;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkListener extends ConnectivityManager.NetworkCallback {

    public final WifiLink link;

    public NetworkListener(WifiLink link) {
        this.link = link;
    }

    @Override
    public final void onAvailable(Network network) {
        link.connectivityManager.bindProcessToNetwork(network);
        link.current = network;
        link.lire(network);
    }

    @Override
    public final void onLost(Network network) {
        if (network.equals(link.current)) {
            link.current = null;
            link.etat(7);
        }
    }
}
