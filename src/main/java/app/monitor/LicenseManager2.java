package app.monitor;

import android.content.Context;

/**
 * The licence as the agent's services see it in their process: active only with the user's
 * consent and a licence the portal gave (its DQA id and cluster id kept in the licence store);
 * the kernel tells it each status it takes.
 */
public class LicenseManager2 {
    private static LicenseManager2 instance;
    private final LicenceSettings settings;
    private int status;

    private LicenseManager2(Context context) {
        this.settings = new LicenceSettings(context, new DefaultConfig(context));
    }

    public static synchronized LicenseManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseManager2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Whether the licence this process keeps is for a named user (false before the kernel made it).
     */
    static synchronized boolean isNamed() {
        return instance != null && !instance.settings.getLicenceInfo().isAnonymous();
    }

    public boolean isActive(boolean consent) {
        return consent && settings.getLicenceInfo().isValid();
    }

    public synchronized void updateStatus(int status) {
        this.status = status;
    }
}
