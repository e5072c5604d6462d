package app.advertising;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's advertising identifier, as Play services' advertising-ID service gives it; null
 * when the service can't give one, and the agent's requests then go without it.
 */
public class AdvertisingIdProvider {

    public String getAdvertisingId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return null;
        }
    }
}
