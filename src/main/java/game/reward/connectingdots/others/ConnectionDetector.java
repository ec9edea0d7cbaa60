/*
 * Answers connectivity questions by asking the system ConnectivityManager for the active network
 * on every call, so each result reflects the moment of the call and nothing is cached.
 */
package game.reward.connectingdots.others;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
    /**
     * Context used only to look up the connectivity service.
     */
    private Context _context;

    public ConnectionDetector(Context context){
        this._context = context;
    }

    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        // Only Wi-Fi and mobile networks count as an internet connection
        if (activeNetInfo != null
                && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
                || activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
            return true;
        }
        return false;
    }

    public boolean isWiFiConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        // A null active network means no connection at all, so the result is false; mobile data
        // alone gives false here but true from isConnectingToInternet.
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
}
