package app.monitor;

import android.content.Context;

/**
 * The stores the managers keep under their configuration key ("scenario_manager"), one
 * preferences file each, so that a new ServiceCache finds what an earlier one kept. release
 * empties a manager's store, as the registry does when that manager's configuration changes.
 */
public class ServiceCache {
    private static final String PREFIX = "com.v3d.vallelix.CACHE_";
    private final Context context;

    public ServiceCache(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public TaskConfig getOrCreate(String key) {
        return new TaskConfig(context.getSharedPreferences(PREFIX + key, Context.MODE_PRIVATE));
    }

    public void release(String key) {
        context.getSharedPreferences(PREFIX + key, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
