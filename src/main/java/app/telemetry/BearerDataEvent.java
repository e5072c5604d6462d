/*
 * ConnectivitySnapshot adding a NetworkTechnology, a data state and an event id, and redeclaring
 * getDuration.
 */
package app.telemetry;

import app.record.ConnectivitySnapshot;

import network.NetworkTechnology;

public interface BearerDataEvent extends ConnectivitySnapshot {

	@Override
	long getDuration();

	NetworkTechnology getAggBearerRadio();

	int getDataState();

	int getEventId();
}
