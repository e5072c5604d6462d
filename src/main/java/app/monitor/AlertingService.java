/*
 * Serves alert and network data to binder clients by forwarding each call to the manager
 * registered under "alerting_manager". The stub is built once in the constructor and returned by
 * getBinder. Most methods hand back the manager's result unchanged. addAlert and removeAlert first
 * unwrap a listener from the incoming Bundle with parseAlert, and getRecords wraps the manager's
 * list in a Bundle with bundleAlerts.
 */
package app.monitor;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.os.BundleCompat;

import alerts.AlertListener;
import alerts.CellAlert;
import alerts.GeoAlert;
import alerts.NetworkAlert;
import alerts.DataVolumeAlert;
import alerts.TrafficAlert;
import alerts.VoiceAlert;
import alerts.WifiAlert;

import java.util.ArrayList;
import java.util.List;

public class AlertingService extends AbstractProxyHolder {

    public AlertingService() {
        // binder is a field inherited from AbstractProxyHolder; it is assigned only here and
        // getBinder returns that same instance.
        binder = new IAlertingService.Stub() {
            @Override
            public CellAlert getCellInfo() {
                return loadAlertingManager().getCellInfo();
            }

            @Override
            public ArrayList getCellInfoList() {
                return loadAlertingManager().getCellInfoList();
            }

            @Override
            public boolean isSlotClosed(long timeInMillis) {
                return loadAlertingManager().isSlotClosed(timeInMillis);
            }


            @Override
            public void removeAlert(Bundle bundle) {
                // parseAlert returns null for a null bundle, a missing entry or a listener that is
                // not a QueryContext; in each of these cases the call returns without notifying
                // the manager.
                QueryContext queryContext = parseAlert(bundle);
                if (queryContext != null) {
                    loadAlertingManager().removeListener(queryContext);
                }
            }

            @Override
            public CellAlert getCellAt(long timeInMillis) {
                return loadAlertingManager().getCellAt(timeInMillis);
            }

            @Override
            public VoiceAlert getNetworkInfo() {
                return loadAlertingManager().getNetworkInfo();
            }

            @Override
            public DataVolumeAlert getSignalInfo() {
                return loadAlertingManager().getSignalInfo();
            }

            @Override
            public TrafficAlert getTrafficAt(long timeInMillis) {
                return loadAlertingManager().getTrafficAt(timeInMillis);
            }

            @Override
            public ArrayList getSessions() {
                return loadAlertingManager().getSessions();
            }

            @Override
            public Bundle getRecords() {
                // The manager's list must be an ArrayList, because bundleAlerts casts it; any
                // other List type throws ClassCastException here.
                return bundleAlerts(loadAlertingManager().getRecords());
            }

            @Override
            public WifiAlert getWifiAt(long timeInMillis) {
                return loadAlertingManager().getWifiAt(timeInMillis);
            }

            @Override
            public boolean isWifiActive(long timeInMillis) {
                return loadAlertingManager().isWifiActive(timeInMillis);
            }

            @Override
            public void flush() {
                loadAlertingManager().flush();
            }

            @Override
            public NetworkAlert getNetworkAt(long timeInMillis) {
                return loadAlertingManager().getNetworkAt(timeInMillis);
            }

            @Override
            public NetworkAlert getPrimaryInfo() {
                return loadAlertingManager().getPrimaryInfo();
            }

            @Override
            public TrafficAlert getScreenInfo() {
                return loadAlertingManager().getScreenInfo();
            }

            @Override
            public ArrayList getEvents() {
                return loadAlertingManager().getEvents();
            }

            @Override
            public ArrayList getProbes() {
                return loadAlertingManager().getProbes();
            }

            @Override
            public void addAlert(Bundle bundle) {
                // As in removeAlert, only a QueryContext found under "BUNDLE_KEY_ALERT" is
                // registered, and any other input is ignored.
                QueryContext queryContext = parseAlert(bundle);
                if (queryContext != null) {
                    loadAlertingManager().addListener(queryContext);
                }
            }

            @Override
            public ArrayList getGpsRecords() {
                return loadAlertingManager().getGpsRecords();
            }

            @Override
            public ArrayList getTests() {
                return loadAlertingManager().getTests();
            }

            @Override
            public ArrayList getRatInfos() {
                return loadAlertingManager().getRatInfos();
            }

            @Override
            public GeoAlert getGeoAt(long timeInMillis) {
                return loadAlertingManager().getGeoAt(timeInMillis);
            }

            @Override
            public boolean isExpired(long timeInMillis) {
                return loadAlertingManager().isExpired(timeInMillis);
            }

            @Override
            public GeoAlert getGeoInfo() {
                return loadAlertingManager().getGeoInfo();
            }

            @Override
            public VoiceAlert getVoiceAt(long timeInMillis) {
                return loadAlertingManager().getVoiceAt(timeInMillis);
            }

            @Override
            public DataVolumeAlert getDataAt(long timeInMillis) {
                return loadAlertingManager().getDataAt(timeInMillis);
            }

            @Override
            public WifiAlert getCallInfo() {
                return loadAlertingManager().getCallInfo();
            }
        };
    }


    /**
     * Puts the whole list under the single key "BUNDLE_KEY_ALERTS", so the caller must read that
     * key to get the records back.
     */
    private Bundle bundleAlerts(List alerts) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(
                "BUNDLE_KEY_ALERTS",
                (ArrayList<? extends Parcelable>) alerts);
        return bundle;
    }

    private QueryContext parseAlert(Bundle alertBundle) {
        if (alertBundle != null) {
            // The Bundle arrives from another process, so it needs this class loader to rebuild
            // the app's own Parcelable classes when the entry is read.
            alertBundle.setClassLoader(getClass().getClassLoader());
            AlertListener query =
                    BundleCompat.getParcelable(alertBundle, "BUNDLE_KEY_ALERT", AlertListener.class);
            // instanceof is false for null, so a missing entry and a foreign listener type both
            // end in the null return below.
            if (query instanceof QueryContext) {
                return (QueryContext) query;
            }
        }
        return null;
    }

    private ValleLixRepository loadAlertingManager() {
        // The manager is looked up again on every binder call rather than cached; the cast throws
        // ClassCastException if that name maps to a different type.
        return (ValleLixRepository) KernelApi.getManager("alerting_manager");
    }


    @Override
    protected Object getBinder() {
        // Hands the stub created in the constructor to the holder.
        return binder;
    }
}
