package app.activity2;

import com.v3d.android.library.core.provider.d;

import activity.ActivityInformation;

public interface ProviderListener extends d {
    /**
     * Cette méthode est appelée lorsque une activité a été détectée.
     * @param activity les données sur l'activité
     */
    void handle(ActivityInformation activity);
}
