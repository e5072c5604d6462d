/*
 * Single-method callback that receives a ParcelableKey as its result.
 */
package app.help;

import parcel.ParcelableKey;

public interface ResultCallback {
    void onResult(final ParcelableKey keyComponent);
}
