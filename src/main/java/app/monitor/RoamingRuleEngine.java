/*
 * Guard rule that works out from SIM and service state whether the device is roaming and, when the
 * configured roaming mode forbids roaming, asks the callback to switch protection. In OFF mode,
 * start reads the persisted status, checks roaming once, then listens for telephony service-state
 * changes and event-bus events. Each service-state change is mapped to a status that applyStatus
 * acts on. stop unregisters the listeners and turns protection off if it is on. status is shared
 * by listener callbacks and lifecycle methods and is written through saveStatus, which persists
 * it.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import app.network.ConnectionState;
import app.privacy.AnonymousFilter;
import broadcast.events.EventBus;
import com.v3d.android.library.core.configuration.RoamingMode;
import connectivity.ConnectionInfoProvider;
import logging.Log2;
import network.NetworkStatus;
import sim.SimIdentifier;

import java.util.List;

/**
 * Guard rule that follows roaming state and switches protection through its callback (the protection engine): action 255
 * turns it on and action 266 turns it off. Status values are 0 active, 1 inactive and 2 unknown,
 * and they are persisted in preferences.
 */
public class RoamingRuleEngine extends BaseGuardRule
{
    private static final String TAG = "ACME-EQ-GUARD-ENGINE";

    private SharedPreferences preferences;
    private TelephonyManager telephonyManager;
    private ServiceStateListener phoneListener;
    private RoamingListener listener = new RoamingListener();
    // 0: protection active, 1: protection inactive, 2: unknown
    private int status;
    private MeasurementFactory detector;
    private SimCardManager networkMonitor;
    private boolean enabled = false;

    public RoamingRuleEngine(
        Context context,
        ProcessorCallback callback,
        RoamingRuleConfig config,
        AnonymousFilter filter)
    {
        this(
            context,
            callback,
            config,
            filter,
            context.getSharedPreferences("com.v3d.equalcore.ROAMING_PROTECTION", Context.MODE_PRIVATE),
            2,
            (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)
        );
    }

    /**
     * Takes the preferences, the initial status and the TelephonyManager as arguments instead of
     * looking them up; the TelephonyManager may be null and is then fetched lazily.
     */
    RoamingRuleEngine(
        Context context,
        ProcessorCallback callback,
        RoamingRuleConfig config,
        AnonymousFilter filter,
        SharedPreferences preferences,
        int status,
        TelephonyManager phoneManager)
    {
        super(context, callback, config);

        this.preferences = preferences;
        this.status = status;
        this.telephonyManager = phoneManager;
        this.networkMonitor = new SimCardManager(context, filter);
    }

    @Override
    public int alertConfigChange()
    {
        // Only a running rule is restarted, so a changed config is applied by re-reading the mode
        // and re-registering listeners; the status returned is the one after the restart.
        if (enabled)
        {
            stop();
            start();
        }

        return this.status;
    }

    @Override
    public int getId()
    {
        return 1002;
    }

    @Override
    public int getDelay()
    {
        return 200;
    }

    @Override
    public String getName()
    {
        return "Roaming Rule";
    }

    @Override
    public int getState()
    {
        return status;
    }

    @Override
    public boolean isActivationNeeded()
    {
        // && binds tighter than ||. Example: roaming with mode OFF gives true. Roaming with
        // WIFI_ONLY gives true only when not CONNECTED. Not roaming always gives false.
        ConnectionState connectionState = new ConnectionInfoProvider(getContext())
                .getConnectionInfo().getState();
        return isRoamingNetwork()
            && (((RoamingRuleConfig) getConfig()).getRoamingMode() == RoamingMode.OFF
                || ((RoamingRuleConfig) getConfig()).getRoamingMode() == RoamingMode.WIFI_ONLY
                    && connectionState != ConnectionState.CONNECTED);
    }

    @Override
    public int start()
    {
        Log2.verbose(TAG, "start Roaming Rule");

        TelephonyManager phoneManager = getTelephonyManager();
        phoneListener = new ServiceStateListener();
        listener = new RoamingListener();
        listener = new RoamingListener();

        // Defaults to 1 when no status has been stored yet.
        status = preferences.getInt(
            "com.v3d.equalcore.ROAMING_PROTECTION_STATUS", 1);

        if (phoneManager != null)
        {
            // In any mode other than OFF, listeners are cleared and no check runs; only OFF mode
            // performs the initial check and subscribes.
            if (((RoamingRuleConfig) getConfig()).getRoamingMode() != RoamingMode.OFF)
            {
                phoneManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                EventBus.unsubscribe(listener);
            }
            else
            {
                // Protection is activated at start only when the stored status is 1; a stored 0 or
                // 2 is left unchanged here.
                if (status == 1 && isRoamingNetwork())
                {
                    activateProtection();
                }

                phoneManager.listen(phoneListener, PhoneStateListener.LISTEN_SERVICE_STATE);
                EventBus.subscribe(listener);
            }
        }

        // Set even when no TelephonyManager is available, so stop still performs its cleanup.
        enabled = true;
        return status;
    }

    @Override
    public void stop()
    {
        Log2.verbose(TAG, "stop Roaming Rule");
        
        if (enabled)
        {
            enabled = false;

            TelephonyManager phoneManager = getTelephonyManager();

            if (phoneManager != null)
            {
                phoneManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }

            EventBus.unsubscribe(listener);

            // The status is saved as 1 even when the callback is not ready and no deactivation
            // action is sent.
            if (status == 0)
            {
                saveStatus(1);

                if (getCallback().isProcessorReady(this, 266))
                {
                    getCallback().onProcessorStarted(this, 266);
                }
            }
        }
    }

    void onServiceStateChanged2(ServiceState state, boolean roaming1)
    {
        Log2.verbose(
            TAG, "onServiceStateChanged(roaming = " +
                state.getRoaming() + ", current = " + status + ")");
        // Example: in service and roaming gives ROAMING, then 0, then activation. In service at
        // home gives HOME_NETWORK, then 1, then deactivation. Out of service gives UNKNOWN, then
        // 2, and no action.
        applyStatus(toStatus(getNetworkState(state, roaming1)));
    }

    private int toStatus(NetworkStatus networkStatus)
    {
        if (networkStatus == NetworkStatus.HOME_NETWORK)
        {
            return 1;
        }
        else
        {
            // ROAMING_INTERNATIONAL also maps to 0, though getNetworkState only produces ROAMING,
            // HOME_NETWORK or UNKNOWN.
            return networkStatus == NetworkStatus.ROAMING
            || networkStatus == NetworkStatus.ROAMING_INTERNATIONAL ?
                0 :
                2;
        }
    }

    private NetworkStatus getNetworkState(ServiceState state, boolean roaming1)
    {
        if (state.getState() == ServiceState.STATE_IN_SERVICE)
        {
            // Either the ServiceState flag or the SIM-based check is enough to count as roaming.
            return state.getRoaming() || roaming1 ?
                NetworkStatus.ROAMING :
                NetworkStatus.HOME_NETWORK;
        }
        else
        {
            return NetworkStatus.UNKNOWN;
        }
    }

    private void saveStatus(int status)
    {
        this.status = status;
        // The field is updated first; apply() then writes the preference asynchronously.
        preferences.edit()
            .putInt("com.v3d.equalcore.ROAMING_PROTECTION_STATUS", this.status).apply();
    }

    /**
     * Synchronized so calls from different listener threads do not interleave status checks with
     * callback calls. Mode ON ignores every change.
     */
    private synchronized void applyStatus(int current)
    {
        if (((RoamingRuleConfig) getConfig()).getRoamingMode() != RoamingMode.ON)
        {
            if (current == 0)
            {
                activateProtection();
            }
            else
            {
                if (current == 1)
                {
                    deactivateProtection();
                }
            }
        }
    }

    private void activateProtection()
    {
        Log2.verbose(TAG, "activateRoamingProtection()");

        // Activation goes through only when the callback is ready; if it is refused, status stays
        // unchanged so a later state change can try again.
        if (status != 0)
        {
            if (getCallback().isProcessorReady(this, 255))
            {
                saveStatus(0);
                getCallback().onProcessorStarted(this, 255);
            }
            else
            {
                Log2.info(TAG, "Protection activation denied");
            }
        }
        else
        {
            Log2.debug(TAG, "Protection already activated");
        }
    }

    private void deactivateProtection()
    {
        Log2.verbose(TAG, "deactivateRoamingProtection()");

        // Only status 0 goes on to deactivate. Unlike activation, a refused deactivation still
        // records status 1.
        if (status != 2
            && status != 1)
        {
            if (getCallback().isProcessorReady(this, 266))
            {
                saveStatus(1);
                getCallback().onProcessorStarted(this, 266);
            }
            else
            {
                Log2.info(TAG, "Protection deactivation denied");
                saveStatus(1);
            }
        }
        else
        {
            Log2.debug(TAG, "Protection already deactivated");
        }
    }

    private TelephonyManager getTelephonyManager()
    {
        // Fetched from the context on first use when none was supplied.
        if (telephonyManager == null)
        {
            telephonyManager = (TelephonyManager) getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        }

        return telephonyManager;
    }

    private MeasurementFactory getRoamingDetector()
    {
        TelephonyManager phoneManager = getTelephonyManager();

        if (phoneManager != null)
        {
            // A new detector is built on every call while a TelephonyManager exists; otherwise the
            // previously stored one, possibly null, is returned.
            detector = new MeasurementFactoryProvider().create(phoneManager);
        }

        return detector;
    }

    private boolean isRoamingNetwork()
    {
        boolean roaming = false;
        MeasurementFactory detector = getRoamingDetector();
        List simIdentifierList = networkMonitor.getSimList();

        // With more than one SIM, only the default SIM's measurement counts, falling back to false
        // when it has no value. With one SIM or none, TelephonyManager.isNetworkRoaming decides.
        if (simIdentifierList.size() > 1)
        {
            SimIdentifier simIdentifier = (SimIdentifier) networkMonitor
                .getDefaultSimIndex().getValue();

            for (Object o : simIdentifierList)
            {
                SimIdentifier simIdentifier1 = (SimIdentifier) o;

                if (simIdentifier1.equals(simIdentifier) && detector != null)
                {
                    ProviderResult measurement = detector
                        .createMeasurement(simIdentifier1);
                    roaming = (Boolean) measurement.orElse(false);
                }
            }
        }
        else if (telephonyManager != null)
        {
            roaming = telephonyManager.isNetworkRoaming();
        }

        Log2.debug(TAG, "telephonyManager.isNetworkRoaming() = " + roaming);
        return roaming;
    }

    private class ServiceStateListener extends PhoneStateListener
    {
        @Override
        public void onServiceStateChanged(ServiceState serviceState)
        {
            // Service-state changes arriving after stop are ignored.
            if (!enabled)
            {
                return;
            }

            onServiceStateChanged2(serviceState, isRoamingNetwork());
        }
    }

    public class RoamingListener extends EventBus.HandlerEventReceiver
    {
        public RoamingListener()
        {
            // Events are delivered on the main looper and limited to CallbackEvent.
            super(
                new Handler(Looper.getMainLooper()),
                CallbackEvent.class);
        }

        @Override
        public void handle(EventBus.Event p1, String p2)
        {
            java.util.Objects.requireNonNull(p1);
            handleEvent(null, p2);
        }

        public void handleEvent(CallbackEvent event, String p2)
        {
            if (!enabled)
            {
                return;
            }

            throw null;
        }

        abstract public class CallbackEvent implements EventBus.Event {}
    }
}
