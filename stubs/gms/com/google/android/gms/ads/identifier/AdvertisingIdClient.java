/*
 * Stand-in for Google Play services' advertising-ID client (play-services-ads-identifier), which
 * is not served here; ad services are not rebuilt. This host has no advertising-ID service, so
 * asking for the identifier fails as it does on a device without Play services.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("no advertising-ID service on this host");
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
