/*
 * Translates platform connectivity broadcasts into the connection type used by the Moai runtime.
 * On each broadcast it reads the currently active network, maps mobile to WWAN and Wi-Fi to WIFI,
 * logs the result and passes the enum ordinal to Moai.
 */
package de.prilavik.garcon.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ziplinegames.moai.Moai;
import com.ziplinegames.moai.MoaiLog;

/**
 * Listens to connection changes for the moai service.
 */
final class MoaiConnectivityReceiver extends BroadcastReceiver {

    final MoaiActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    MoaiConnectivityReceiver(MoaiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // This stays CONNECTION_NONE when there is no active network or when the network type is
        // neither mobile nor Wi-Fi.
        Moai.ConnectionType connectionType = Moai.ConnectionType.CONNECTION_NONE;

        if (activeNetwork != null) {

            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    connectionType = Moai.ConnectionType.CONNECTION_WWAN;
                    break;

                case ConnectivityManager.TYPE_WIFI:
                    connectionType = Moai.ConnectionType.CONNECTION_WIFI;
                    break;

                default:
                    break;
            }
        }

        MoaiLog.i("ConnectivityBroadcastReceiver onReceive: Connection = " + connectionType);
        // Only the ordinal is passed, so reordering the ConnectionType constants would change the
        // value Moai receives.
        Moai.setConnectionType(connectionType.ordinal());
    }

}
