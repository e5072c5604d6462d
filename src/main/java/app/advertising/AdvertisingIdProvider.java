package app.advertising;

import android.content.Context;

/**
 * Stand-in for the advertising identifier, which only Google Play services' advertising-ID service
 * gives (its client library is not served here, and ad services are not rebuilt): this host has no
 * advertising identifier, so none is given and the agent's requests go without it.
 */
public class AdvertisingIdProvider {

    public String getAdvertisingId(Context context) {
        return null;
    }
}
