/*
 * Watches connectivity broadcasts while the controller is started and turns them into state-change
 * events sent through dispatchCallEvent. doStart registers a receiver for connectivity changes and
 * data-connection failures, plus per-APN data state when the privacy filter does not allow
 * IP_PRIVATE, and doStop unregisters it. Each broadcast is time-stamped on arrival and its extras
 * are logged; its action then chooses the handler. A receiver that fires after the controller has
 * stopped unregisters itself instead of handling the intent.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;

import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;

import app.privacy.AnonymousFilter;
import app.privacy.PersonalDataType;
import logging.Log2;

public class NetworkStateMonitor extends VoiceCallController {
    private final AnonymousFilter networkConfig;
    private final ConnectivityManager connectivityManager;
    private final Context context;
    /**
     * Created by each doStart and cleared by doStop, so it points to the receiver currently
     * registered, if any.
     */
    private ConnectivityReceiver receiver;

    public NetworkStateMonitor(Context context, MessageDispatcher dispatcher, AnonymousFilter networkConfig) {
        super(dispatcher);
        this.context = context;
        this.networkConfig = networkConfig;
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
    }

    /**
     * Scans all networks in order and returns the first whose extra info equals the APN. It
     * returns null without a connectivity service or when nothing matches.
     */
    private NetworkInfo findNetworkInfoByApn(String apn) {
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo.length > 0) {
                for (NetworkInfo next : allNetworkInfo) {
                    if (apn.equals(next.getExtraInfo())) {
                        return next;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only logged; no event is dispatched for a failed connection.
     */
    private void handleConnectionFailed(long timestamp, Intent intent) {
        Log2.info("V3D-EQ-PDP-SLM", "Connection failed (" + intent.getStringExtra("reason") + ")");
    }

    /**
     * Dispatches only when the broadcast names an APN and a network with that APN exists;
     * otherwise it logs and sends nothing. The local address is looked up by network type and the
     * broadcast's interface name.
     */
    private void handleAnyDataState(Context context, long timestamp, Intent intent) {
        Log2.verbose("V3D-EQ-PDP-SLM", "onReceiveAnyDataState()");
        String stringExtra = intent.getStringExtra("apn");
        if (stringExtra != null) {
            String stringExtra2 = intent.getStringExtra("state");
            String stringExtra3 = intent.getStringExtra("reason");
            String stringExtra4 = intent.getStringExtra("iface");
            NetworkInfo networkInfoByApn = findNetworkInfoByApn(stringExtra);
            if (networkInfoByApn != null) {
                DataStateChange stateChange = new DataStateChange(timestamp, stringExtra, stringExtra2, networkInfoByApn.getType(), stringExtra3, IpAddresses.getLocalAddress(context, networkInfoByApn.getType(), stringExtra4));
                dispatchCallEvent(stateChange);
                return;
            }
            Log2.info("V3D-EQ-PDP-SLM", "networkInfo=NULL,state=" + stringExtra2 + ",reason=" + stringExtra3);
            return;
        }
        Log2.info("V3D-EQ-PDP-SLM", "Receive broadcast information without APN");
    }

    private void handleConnectivityChange(Context context, long timestamp, Intent intent) {
        Log2.verbose("V3D-EQ-PDP-SLM", "onReceiveConnectivityAction()");
        // The event takes the extra info, type, reason and state of this NetworkInfo, and the
        // local address is looked up by type with no interface name.
        NetworkInfo networkInfoIfAny = IntentCompat.getParcelableExtra(intent, "networkInfo", NetworkInfo.class);
        ConnectivityChange stateChange = new ConnectivityChange(timestamp, networkInfoIfAny.getExtraInfo(), networkInfoIfAny.getType(), networkInfoIfAny.getReason(), networkInfoIfAny.getState(), IpAddresses.getLocalAddress(context, networkInfoIfAny.getType(), null));
        dispatchCallEvent(stateChange);
        Log2.info("V3D-EQ-PDP-SLM", "networkInfo=" + networkInfoIfAny.toString() + ",reason=" + intent.getStringExtra("reason") + ",isFailOver=" + intent.getBooleanExtra("isFailover", false));
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        private ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Context applicationContext;
            Log2.verbose("V3D-EQ-PDP-SLM", "onReceive()");
            // One timestamp per broadcast, taken before any work, is shared by whichever handler
            // runs.
            long jCurrentTimeMillis = System.currentTimeMillis();
            // Covers late delivery: after doStop the controller reports not started, so the
            // receiver removes itself through the application context, and an
            // IllegalArgumentException means it was already removed.
            if (!NetworkStateMonitor.this.isStarted()) {
                Log2.debug("V3D-EQ-PDP-SLM", "Not running, try to unregister broadcast");
                Context contextApplicationContext = context.getApplicationContext();
                if (contextApplicationContext == null) {
                    return;
                }
                try {
                    applicationContext = contextApplicationContext;
                    applicationContext.unregisterReceiver(this);
                    return;
                } catch (IllegalArgumentException unused) {
                    Log2.debug("V3D-EQ-PDP-SLM", "Receiver already unregistered");
                    return;
                }
            }
            if (intent == null) {
                return;
            }
            // Every extra is written as "key: value, " for the debug log only; it has no effect on
            // dispatch.
            StringBuffer stringBuffer = new StringBuffer();
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                for (String next : extras.keySet()) {
                    stringBuffer.append(next).append(": ").append(extras.get(next)).append(", ");
                }
            }
            Log2.debug("V3D-EQ-PDP-SLM", "Data from broadcast [," + intent.getAction() + ",]: " + ((Object) stringBuffer));
            String action = intent.getAction();
            // Throws a NullPointerException here when the intent has no action, before the switch
            // on strings.
            action.getClass();
            // Actions other than the three listed fall through with no effect.
            switch (action) {
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    NetworkStateMonitor.this.handleConnectivityChange(context.getApplicationContext(), jCurrentTimeMillis, intent);
                    break;
                case "android.intent.action.DATA_CONNECTION_FAILED":
                    NetworkStateMonitor.this.handleConnectionFailed(jCurrentTimeMillis, intent);
                    break;
                case "android.intent.action.ANY_DATA_STATE":
                    NetworkStateMonitor.this.handleAnyDataState(context.getApplicationContext(), jCurrentTimeMillis, intent);
                    break;
            }
        }
    }

    @Override
    protected boolean doStart() {
        Log2.verbose("V3D-EQ-PDP-SLM", "onAllSocketStarted()");
        try {
            this.receiver = new ConnectivityReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.intent.action.DATA_CONNECTION_FAILED");
            // Connectivity changes and connection failures are always registered. ANY_DATA_STATE,
            // whose events carry a local IP address, is added only when the privacy filter does
            // not allow IP_PRIVATE.
            if (!this.networkConfig.allows(PersonalDataType.IP_PRIVATE)) {
                intentFilter.addAction("android.intent.action.ANY_DATA_STATE");
            }
            this.started = true;
            ContextCompat.registerReceiver(this.context, this.receiver, intentFilter, 4);
            return true;
        } catch (Exception e) {
            Log2.debug("V3D-EQ-PDP-SLM", "Failed to start " + e);
            return false;
        }
    }

    @Override
    protected void doStop() {
        Log2.verbose("V3D-EQ-PDP-SLM", "onStop()");
        try {
            // Any exception from unregistering is logged and ignored, so the receiver reference is
            // still cleared below.
            this.context.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            Log2.debug("V3D-EQ-PDP-SLM", "Failed to stop " + e);
        }
        this.receiver = null;
    }
}
