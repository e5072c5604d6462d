/*
 * Listener callback that receives two LocationInformation values per event, on top of the
 * ProviderListener contract.
 */
package app.events;

public interface LocationInformationListener
extends com.v3d.android.library.core.provider.ProviderListener {
    public void onEvent(LocationInformation first, LocationInformation second);
}
