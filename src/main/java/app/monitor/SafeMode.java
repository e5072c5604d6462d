/*
 * Counts crashes and turns them into a persisted activation state. The constructor installs a
 * crash handler that saves a crash record, along with the state at that moment, to a crash store.
 * getSafeModeState first calls updateState, which enters safe mode after seven stored crashes and
 * sets a data-cleared flag after two recent ones while in safe mode, then reports DISABLED,
 * SAFE_MODE or LIMITED_MODE from the flags. The flags and the enter and exit dates live in private
 * SharedPreferences. A single shared instance is built by init and must exist before getInstance
 * is called.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

import activation.ActivationMode;
import logging.Log2;
/**
 * Safe mode
 */
public class SafeMode
{

    private static final String LOG_TAG = "V3D-SAFE-MODE";
    private static final String KILL_PROTECTION_SHARED_PREF = "com.v3d.vallelix.KILL_PROTECTION_SHARED_PREF";
    private static final String SAFE_MODE_STATE_DATA_CLEARED = "com.v3d.vallelix.SAFE_MODE_STATE_DATA_CLEARED";
    private static final String SAFE_MODE_STATE_SAFE_MODE = "com.v3d.vallelix.SAFE_MODE_STATE_SAFE_MODE";
    private static final String SAFE_MODE_ENTER_DATE = "com.v3d.vallelix.ENTER_SAFE_MODE_DATE";
    private static final String SAFE_MODE_EXIT_DATE = "com.v3d.vallelix.EXIT_SAFE_MODE_DATE";
    private static final String ACTION_SDK_STOP_UNEXPECTEDLY = "com.v3d.equalone.ACTION_SDK_STOP_UNEXPECTEDLY";
    /**
     * Set once by init; until then getInstance throws.
     */
    private static SafeMode sInstance;

    private final SharedPreferences preferences;
    private final ProbeSettings crashStore;
    private final StorageCleaner dataCleaner;
    private final Broadcaster notifier;
    private Context context;

    SafeMode(final Context pContext,
             final SharedPreferences preferences,
             final ProbeSettings crashStore,
             final StorageCleaner dataCleaner,
             final Broadcaster notifier)
    {
        this.context = pContext;
        this.preferences = preferences;
        this.crashStore = crashStore;
        this.dataCleaner = dataCleaner;
        this.notifier = notifier;


        // Registration
       new CrashReportingManager(pContext).init(pContext, (thread, throwable) -> onCrash(crashStore, thread, throwable));
    }


    private static SafeMode create(final Context pContext, DefaultConfig config)
    {
        // Define
        final File crashDirectory = new File(pContext.getFilesDir(), "crashes");
        // The 7 and 2 given here equal the crash counts that updateState compares against.
        final ProbeSettings storage = new ProbeSettings(crashDirectory, 7, 2);

        // Create
        return new SafeMode(pContext, pContext.getSharedPreferences(KILL_PROTECTION_SHARED_PREF, Context.MODE_PRIVATE),
                storage, new StorageCleaner(pContext, storage), new Broadcaster(config));
    }

    private void saveEnterSafeModeDate(final long pEnterSafeModeDate) {
        preferences.edit().putLong(SAFE_MODE_ENTER_DATE, pEnterSafeModeDate).apply();
    }

    private void onCrash(ProbeSettings crashStore, Thread thread, Throwable th) {
        // Calling getSafeModeState here runs updateState, so recording a crash can itself enter
        // safe mode, set the data-cleared flag and broadcast; the counts checked are those before
        // this crash is saved.
        var crash = new ProbeSettings.CrashRecord(System.currentTimeMillis(), getSafeModeState());
        try {
            // On an IOException this crash is not stored, so it never counts toward the
            // thresholds.
            crashStore.save(crash);
        } catch (IOException pE) {
            // don't report exception on IO errors
        }
    }

    private void saveDataClearedState(boolean didClearData) {
        preferences.edit().putBoolean(SAFE_MODE_STATE_DATA_CLEARED, didClearData).apply();
    }

    private void saveExitSafeModeDate(final long pExitSafeModeDate) {
        preferences.edit().putLong(SAFE_MODE_EXIT_DATE, pExitSafeModeDate).apply();
    }

    /**
     * Init safe mode
     */
    public static void init(Context context, DefaultConfig config)
    {
        // A second init call keeps the first instance and ignores its context and config.
        if (sInstance == null)
        {
            sInstance = create(context, config);
        }
    }

    /**
     * Reset to initial state
     */
    private void exitSafeMode()
    {
        // The crash store goes with the SDK cache; the data-cleared flag stays as it is.
        dataCleaner.clearSdkCache();

        preferences.edit().putBoolean(SAFE_MODE_STATE_SAFE_MODE, false).apply();

        // date is in seconds
        // in ms, should be rounded in seconds
        final long time = System.currentTimeMillis();
        // Math.round rounds half up: 1 499 ms is stored as 1 and 1 500 ms as 2.
        saveExitSafeModeDate(Math.round(time / 1000.0));
    }

    private void enterSafeMode()
    {
        // apply updates the in-memory preferences at once, so isSafeMode sees the flag immediately
        // while the disk write finishes later.
        preferences.edit().putBoolean(SAFE_MODE_STATE_SAFE_MODE, true).apply();

        final long time = System.currentTimeMillis();

        // date is in seconds
        // in ms, should be rounded in seconds
        saveEnterSafeModeDate(Math.round(time / 1000.0));

        // Broadcasts ACTION_SDK_STOP_UNEXPECTEDLY through the notifier only on entry, not on exit.
        notifier.sendBroadcast(context, ACTION_SDK_STOP_UNEXPECTEDLY);
    }

    /**
     * Get safe mode instance
     * @return {@link SafeMode}
     */
    public static synchronized SafeMode getInstance()
    {
        if (sInstance != null)
            return sInstance;
        else
            throw new IllegalStateException("SafeMode must be initialized");
    }

    private boolean isDataCleared()
    {
        return preferences.getBoolean(SAFE_MODE_STATE_DATA_CLEARED, false);
    }

    /**
     * Is safe mode already enabled
     */
    private boolean isSafeMode()
    {
        return preferences.getBoolean(SAFE_MODE_STATE_SAFE_MODE, false);
    }

    private void updateState() {
        // Manage safe mode
        if (crashStore.getCrashes().size() >= 7 && !isSafeMode()) {
            Log2.warn(LOG_TAG, "updateState::enableSafeMode()");
            enterSafeMode();
        }

        // Manage data clear
        if (crashStore.getRecentCrashes().size() >= 2 && isSafeMode() && !isDataCleared()) {
            Log2.warn(LOG_TAG, "updateState::clearData()");
            saveDataClearedState(true);
        }
    }

    /**
     * Clear each data store
     */
    public void clearData2()
    {
        Log2.i(LOG_TAG, "clearData()");
        // Removes every store through the cleaner, then exitSafeMode clears the SDK cache again,
        // resets the safe-mode flag and writes the exit date.
        dataCleaner.clearAll();
        exitSafeMode();
    }

    /**
     * Deactivated safe mode
     */
    public void deactivateSafeMode2() {
        // Outside safe mode this does nothing, so no exit date is written.
        if (isSafeMode())
        {
            Log2.warn(LOG_TAG, "deactivateSafeMode()");
            exitSafeMode();
        }
    }


    public Long getEnterSafeModeDate() {
        // A missing key reads as -1 and becomes null, while a stored 0 is returned as 0.
        final long exitDate =  preferences.getLong(SAFE_MODE_ENTER_DATE, -1);
        return exitDate >  -1 ? exitDate : null;
    }

    public Long getExitSafeModeDate(){
        final long exitDate =  preferences.getLong(SAFE_MODE_EXIT_DATE, -1);
        return exitDate > -1 ? exitDate : null;
    }

    /**
     * Get information about safe mode
     * @return {@link ActivationMode}
     */
    public ActivationMode getSafeModeState() {
        // Reading the state has side effects: updateState may write preferences and broadcast
        // before the flags are read.
        updateState();
        var state = ActivationMode.DISABLED;
        Log2.warn(LOG_TAG, "is safe mode = " + isSafeMode() +
                ", is data cleared = " + isDataCleared() + ", crash count = " + crashStore.getCrashes().size());
        // LIMITED_MODE needs all three conditions at this moment; for example, with the flag set,
        // safe mode on and one recent crash, the result is SAFE_MODE.
        if (isDataCleared() && isSafeMode() && crashStore.getRecentCrashes().size() >= 2)
        {
            state = ActivationMode.LIMITED_MODE;
        }
         else if (isSafeMode()) {
            state = ActivationMode.SAFE_MODE;
        }
        return  state;
    }
}
