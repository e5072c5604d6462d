/*
 * Lazily creates one shared holder under a class lock and exposes the application context
 * statically.
 */
package app.util2;

import android.content.Context;

public class ContextHolder {
    private final Context appContext;

    private static ContextHolder instance;

    private ContextHolder(Context context) {
        // Stores the application context, not the context passed in, so a shorter-lived context is
        // not kept.
        this.appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        // Throws NullPointerException if getInstance has never run.
        return instance.appContext;
    }

    public static ContextHolder getInstance(Context context) {
        synchronized (ContextHolder.class) {
            if (instance == null) {
                instance = new ContextHolder(context);
            }
            return instance;
        }
    }
}
