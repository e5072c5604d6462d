package app.host;

import p00.a_2;
import p00.b;

public enum TrackingSource {
    sun,
    omniture;

    /**
     * values() allocates a new array on every call. Here it is read once, at class initialization.
     */
    private static final a_2 ENTRIES = b.a(values());
}
