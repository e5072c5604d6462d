/*
 * Provider callback that also receives a location result through onResult.
 */
package app.events2;

import app.events.LocationInformation;

import com.v3d.android.library.core.provider.ProviderCallback;

public interface ResultListener extends ProviderCallback {
    void onResult(LocationInformation locationInformation);
}
