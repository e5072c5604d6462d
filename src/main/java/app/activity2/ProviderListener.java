package app.activity2;

import activity.ActivityInformation;

public interface ProviderListener extends com.v3d.android.library.core.provider.ProviderListener {
    /**
     * Cette méthode est appelée lorsque une activité a été détectée.
     * @param activity les données sur l'activité
     */
    void handle(ActivityInformation activity);
}
