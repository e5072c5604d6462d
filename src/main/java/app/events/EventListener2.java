package app.events;

public interface EventListener2
extends com.v3d.android.library.core.provider.ProviderListener {
    /**
     * Receives both locations in a single call.
     */
    public void onEvent(LocationInformation first, LocationInformation second);
}
