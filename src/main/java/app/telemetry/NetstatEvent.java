/*
 * ConnectivitySnapshot adding a netstat value, an event id, a SIM slot id and a NetworkTechnology.
 */
package app.telemetry;

import app.record.ConnectivitySnapshot;

import network.NetworkTechnology;

public interface NetstatEvent extends ConnectivitySnapshot {

	int getNetstat();

	int getEventId();

	int getSimSlotId();

	NetworkTechnology getAggBearerRadio();
}
