/*
 * Maps a cell context's connection and data state to a filter result. A connected context, or one
 * with no matching problem, yields an unknown result, while each recognised outage yields a result
 * tagged with a FilterReason. The checks run in order and the first match wins.
 */
package app.monitor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.network.ConnectionState;
import app.monitor.filter.FilterReason;
import network.DataState;

public class DataAvailabilityChecker implements SessionFactory{

    @Override
    public NetworkTypeResult create(CellContext context) {
        if (context.getConnectionState() == ConnectionState.CONNECTED) {
            return NetworkTypeResult.unknown();
        }
        if (context.getDataState() == DataState.DISABLED_BY_USER) {
            return NetworkTypeResult.ofType(FilterReason.DATA_DISABLED_BY_USER);
        }
        if (context.getDataState() == DataState.DISCONNECTED || context.getDataState() == DataState.DISCONNECTING) {
            return NetworkTypeResult.ofType(FilterReason.DATA_NOT_AVAILABLE);
        }
        // Reached only when the data state alone named no reason; a null detailed state falls
        // through to unknown.
        NetworkInfo.DetailedState state = context.getDetailedState();
        if (state != null) {
            if (state == NetworkInfo.DetailedState.FAILED || state == NetworkInfo.DetailedState.DISCONNECTED || state == NetworkInfo.DetailedState.DISCONNECTING) {
                return NetworkTypeResult.ofType(FilterReason.DATA_NOT_AVAILABLE_FROM_DETAILED);
            }
            // A blocked network counts as data saver when background data is restricted, and as
            // doze mode otherwise.
            if (state == NetworkInfo.DetailedState.BLOCKED) {
                if (context.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                    return NetworkTypeResult.ofType(FilterReason.DATA_DISABLED_BY_DATA_SAVER);
                }
                return NetworkTypeResult.ofType(FilterReason.DATA_DISABLED_BY_DOZE_MODE);
            }

        }
        return NetworkTypeResult.unknown();
    }
}
