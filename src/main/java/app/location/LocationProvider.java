/*
 * Abstract base for location sources: it keeps the Context and the constructor-supplied listener
 * for subclasses, which implement starting, stopping and configuring updates. requestUpdates gets
 * its own listener, separate from the stored field.
 */
package app.location;

import android.content.Context;
import android.location.Location;

public abstract class LocationProvider {

	protected final Context context;
	protected final LocationUpdateListener listener;

	protected LocationProvider(Context context, LocationUpdateListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public interface LocationUpdateListener {

		void onLocationChanged(Location location);

	}

	public abstract void requestUpdates(LocationUpdateListener listener);

	public abstract void removeUpdates();

	public abstract void setRequest(LocationRequestConfig locationRequest);
}
