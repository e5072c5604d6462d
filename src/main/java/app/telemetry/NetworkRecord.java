/*
 * Network record that is both Serializable and Parcelable and exposes a NetworkTechnology and a
 * DataNetworkStatus. The shared CREATOR always reads parcels back as AgentInformationResult,
 * whichever implementation wrote them, so the parcel layout must match that class.
 */
package app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import agent.impl.AgentInformationResult;

import app.kpi.DataNetworkStatus;

import network.NetworkTechnology;

public interface NetworkRecord extends Serializable, Parcelable {

	long serialVersionUID = 1L;
	Parcelable.Creator<NetworkRecord> CREATOR = new Parcelable.Creator<NetworkRecord>() {
		@Override
		public NetworkRecord createFromParcel(Parcel parcel) {
			return new AgentInformationResult(parcel);
		}

		@Override
		public NetworkRecord[] newArray(int size) {
			return new NetworkRecord[size];
		}
	};

	/**
	 * Get session network technology.
	 *
	 * @return session network technology
	 */
	NetworkTechnology getNetworkTechnology();

	DataNetworkStatus getRadio();
}
