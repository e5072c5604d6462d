/*
 * Watches the Data Saver (background data restriction) setting and answers network-state queries
 * through ConnectivityManager. The ACCESS_NETWORK_STATE permission is checked in the constructor
 * and again in onStart. doStart reads that result: with the permission and an enabled
 * configuration, it registers a receiver that logs each Data Saver change. doStop unregisters the
 * receiver. getDetailedNetworkState also depends on the stored permission flag.
 */
package app.monitor;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import lifecycle.StopReason;
import logging.Log2;
public class NetworkConnectivityMonitor extends BaseManager {

    private final ConnectivityManager connectivityManager;
    private BroadcastReceiver dataSaverReceiver;

    /**
     * Turns a restrict-background status code into its constant's name for logging. Any other
     * value, for example -1, gives "NONE".
     */
    public static String restrictBackgroundStatusName(int restrictBackgroundStatus){
        switch(restrictBackgroundStatus){
            case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED:
                return "RESTRICT_BACKGROUND_STATUS_DISABLED";
            case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED:
                return "RESTRICT_BACKGROUND_STATUS_ENABLED";
            case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED:
                return "RESTRICT_BACKGROUND_STATUS_WHITELISTED";
            default:
                return "NONE";
        }
    }
    private final PermissionHelper permissionChecker;
    /**
     * Set once at construction and refreshed in onStart, so a permission granted later is picked
     * up on the next start.
     */
    private boolean hasNetworkStatePermission;

    public NetworkConnectivityMonitor(Context ctx, DataConnectivityManager dataConnectivityManager, PermissionHelper permissionHelper) {
        super(ctx, dataConnectivityManager);

        this.permissionChecker = permissionHelper;
        hasNetworkStatePermission = permissionHelper.hasCallingPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        this.connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void registerDataSaverListener(){
        Log2.info("V3D-EQ-CONNECTIVITY-SERVICE", "Register BroadcastReceiver on ACTION_RESTRICT_BACKGROUND_CHANGED");
        // The receiver ignores the intent's content and reads the current status from
        // ConnectivityManager each time.
        dataSaverReceiver = new BroadcastReceiver(){
            @RequiresApi (Build.VERSION_CODES.O)
            @Override
            public void onReceive(Context context, Intent intent) {
                Log2.info("V3D-EQ-CONNECTIVITY-SERVICE", "Data Saver state changed to : " + restrictBackgroundStatusName(getDataSaverStatus()));
            }
        };

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver.
        ContextCompat.registerReceiver(appContext, dataSaverReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterDataSaverListener(){
        Log2.info("V3D-EQ-CONNECTIVITY-SERVICE", "Unregister : BroadcastReceiver on ACTION_RESTRICT_BACKGROUND_CHANGED");
        // Stopping without a registered receiver does nothing. Clearing the field lets a later
        // start register afresh.
        if(dataSaverReceiver != null){
            appContext.unregisterReceiver(dataSaverReceiver);
            dataSaverReceiver = null;
        }
    }

    @Override
    protected void onStart() {
        hasNetworkStatePermission = permissionChecker.hasCallingPermission(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @Override
    protected void doStart() {
        // Without the permission nothing is registered. The warning is the only sign of this.
        if (hasNetworkStatePermission) {

            // Start monitor
            final DataConnectivityManager configuration = (DataConnectivityManager) getConfig2();

            if(configuration.isEnabled()){
                registerDataSaverListener();
            }

        } else {
            Log2.warn("V3D-EQ-CONNECTIVITY-SERVICE", "Missing permission : " + Manifest.permission.ACCESS_NETWORK_STATE + " to run");
        }
    }

    @Override
    protected void doStop(StopReason reason) {

        // Runs whatever the stop reason is, and whether or not doStart registered anything.
        unregisterDataSaverListener();
    }

    @Nullable
    public NetworkInfo.DetailedState getDetailedNetworkState() {

        // Returns null when the permission is missing, on API 29 or above, or when there is no
        // active network. Callers must handle null in all three cases.
        if (hasNetworkStatePermission && Build.VERSION.SDK_INT < 29) {

            @SuppressWarnings("deprecation")
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                return networkInfo.getDetailedState();
            }
        }

        return null;
    }

    @RequiresApi(Build.VERSION_CODES.N)
    public int getDataSaverStatus(){
        return connectivityManager.getRestrictBackgroundStatus();
    }

    @Override
    public String getName() {
        return "NetworkConnectivity";
    }
}
