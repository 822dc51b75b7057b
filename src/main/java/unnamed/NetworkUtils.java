package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkUtils {
    /** The default network, or null when the device has none. */
    public static Network getActiveNetwork(Context context) {
        return context.getSystemService(ConnectivityManager.class).getActiveNetwork();
    }
}
