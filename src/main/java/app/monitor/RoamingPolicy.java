/*
 * Decides whether a cell state should be filtered out because of roaming, and returns the filter
 * reason when it should.
 */
package app.monitor;

import app.monitor.filter.FilterReason;
import app.network.ConnectionState;
import network.NetworkStatus;

public class RoamingPolicy implements SessionFactory {
	private final boolean roamingEnabled;

	public RoamingPolicy(boolean enabled) {
		this.roamingEnabled = enabled;
	}

	/**
	 * A filter reason comes back only when roaming filtering is on and the state is not CONNECTED.
	 * UNKNOWN status gives NO_NETWORK_STATUS, and ROAMING or ROAMING_INTERNATIONAL gives
	 * ROAMING_MODE_ENABLED. Every other case returns unknown(), for example a HOME_NETWORK status
	 * or filtering switched off.
	 */
	@Override
	public NetworkTypeResult create(CellContext state) {
		if (roamingEnabled && state.getConnectionState() != ConnectionState.CONNECTED) {
			NetworkStatus status = state.getNetworkStatus();
			if (status == NetworkStatus.ROAMING || status == NetworkStatus.ROAMING_INTERNATIONAL || status == NetworkStatus.UNKNOWN) {
				return NetworkTypeResult.ofType(status == NetworkStatus.UNKNOWN ? FilterReason.NO_NETWORK_STATUS : FilterReason.ROAMING_MODE_ENABLED);
			}
		}
		return NetworkTypeResult.unknown();
	}

}
