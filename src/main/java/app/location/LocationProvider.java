package app.location;

import android.content.Context;
import android.location.Location;

/**
 * Context and listener are fixed at construction.
 */
public abstract class LocationProvider {

	protected final Context context;
	protected final LocationListener2 listener;

	protected LocationProvider(Context context, LocationListener2 listener) {
		this.context = context;
		this.listener = listener;
	}

	public interface LocationListener2 {

		void onLocationChanged(Location location);

	}

	/**
	 * Takes its own listener, separate from the one held in the listener field.
	 */
	public abstract void requestUpdates(LocationListener2 listener);

	public abstract void removeUpdates();

	public abstract void setRequest(LocationRequestConfig locationRequest);
}
