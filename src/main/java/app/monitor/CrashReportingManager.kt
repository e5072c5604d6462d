package app.monitor

import android.content.Context
import android.content.Intent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Log2

/**
 * Thin wrapper around FirebaseCrashlytics for the SDK.
 * Crashlytics is only available when a context is provided.
 *
 * @param context the application context (if null, Crashlytics is not initialized)
 */
internal class CrashReportingManager(private val context: Context?) {

    /**
     * Get the CrashlyticsDep for the app to feed it.
     *
     * @return the crashlyticsDep instance or null if Crashlytics support is not present
     */
    fun getCrashlytics(): ActionCallback? {
        val firebaseInstance = createCrashlytics()
        if (firebaseInstance != null) {
            // A null result from the cast means Crashlytics is unavailable and no ActionCallback
            // is returned.
            val crashlyticsDep = firebaseInstance.get(FirebaseCrashlytics::class.java) as FirebaseCrashlytics?
            if (crashlyticsDep != null) {
                return ActionCallback(crashlyticsDep)
            }
        }
        return null
    }

    /**
     * Start to listen all sources to send them to Crashlytics (logs, uncaught exceptions, caught exceptions)
     *
     * @param context the context
     * @param uncaughtExceptionHandler the uncaught exception handler
     */
    fun init(context: Context, uncaughtExceptionHandler: Thread.UncaughtExceptionHandler) {
        try {
            // This shutdown handler is installed first so that installUncaughtHandler captures it
            // as the previous handler. A crash then ends by shutting the app down, not by calling
            // the handler that existed before init. If a later step throws, this handler stays in
            // place.
            Thread.setDefaultUncaughtExceptionHandler { t, e ->
                handleNoOpUncaught(
                    context,
                    t,
                    e
                )
            }
            val firebaseInstance = createCrashlytics()
            val crashlyticsDep: FirebaseCrashlytics? = if (firebaseInstance != null)
                firebaseInstance.get(FirebaseCrashlytics::class.java) as FirebaseCrashlytics?
            else
                null

            if (crashlyticsDep != null) {
                // Collection is turned on explicitly, with the SDK version added as a custom key.
                crashlyticsDep.setCrashlyticsCollectionEnabled(true)
                crashlyticsDep.setCustomKey("SDK_VERSION", "9.9.3.12 909030028")
                Log2.verbose(TAG, "Crashlytics initialized for SDK")
            } else {
                Log2.warning(TAG, "Crashlytics NOT initialized for SDK")
            }

            // Must stay after the handler set above, because that handler becomes the one it
            // chains to.
            installUncaughtHandler(uncaughtExceptionHandler)
        } catch (t: Throwable) {
            // Any Throwable is logged and swallowed, so init never fails its caller.
            Log2.warning(TAG, "Failed to initialize crashlytics for SDK for reason: " + t.message)
        }
    }

    private fun installUncaughtHandler(applicationExceptionHandler: Thread.UncaughtExceptionHandler) {
        // Previous handler is registered here.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val crashReportingManager = this
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            handleCrash(
                applicationExceptionHandler,
                crashReportingManager,
                previous,
                t,
                e
            )
        }
    }

    private fun createCrashlytics(): FirebaseApp? {
        // Without a context, Crashlytics is never created and both callers get null.
        if (context != null) {
            try {
                val firebaseOption = FirebaseOptions.Builder()
                    .setApplicationId(String(appIdBytes))
                    .setApiKey(String(apiKeyBytes))
                    .setProjectId(String(projectIdBytes))
                    .build()
                return FirebaseApp.initializeApp(context, firebaseOption, "EyesON SDK")
            } catch (e: Exception) {
                // Only Exception is caught here. An Error thrown while building the app propagates
                // to the caller.
                Log2.debug(TAG, "Library Crashlytics not found")
            }
        }
        return null
    }

    companion object {
        private const val TAG: String = "FirebaseManager"

        /**
         * Application id of the Firebase app.
         */
        private val appIdBytes = "FIREBASE_APP_ID_PLACEHOLDER".toByteArray()

        /**
         * API key of the Firebase app.
         */
        private val apiKeyBytes = "FIREBASE_API_KEY_PLACEHOLDER".toByteArray()

        /**
         * Project ID of the Firebase app.
         */
        private val projectIdBytes = "FIREBASE_PROJECT_ID_PLACEHOLDER".toByteArray()

        /**
         * The thread and throwable are ignored. The handler only logs and shuts the app down.
         */
        private fun handleNoOpUncaught(context: Context, t: Thread, e: Throwable) {
            Log2.verbose(TAG, "No-op exception handler called")
            ProcessTerminator(context).shutdownApp()
        }

        private fun handleCrash(
            applicationExceptionHandler: Thread.UncaughtExceptionHandler,
            manager: CrashReportingManager,
            previousHandler: Thread.UncaughtExceptionHandler?,
            thread: Thread,
            exception: Throwable
        ) {
            try {
                // The application handler runs first. If it throws, the catch below skips the
                // broadcast and the previous handler.
                applicationExceptionHandler.uncaughtException(thread, exception)
                Log2.error(
                    TAG,
                    "EyesON SDK exception handler called with '" + exception.stackTraceToString() + "'"
                )
                val a1 = manager.context
                if (a1 != null) {
                    // The broadcast is sent only when the manager was created with a context.
                    val intentStopSdk = Intent("com.v3d.equalone.ACTION_SDK_STOP_UNEXPECTEDLY")
                    a1.sendBroadcast(intentStopSdk)
                    Log2.debug(TAG, "Send broadcast ACTION_SDK_STOP_UNEXPECTEDLY")
                }
                Log2.verbose(TAG, "Crashlytics exception handler called")
                // After init this is the shutdown handler installed first, so the process is
                // terminated last.
                previousHandler?.uncaughtException(thread, exception)
            } catch (innerException: Throwable) {
                // Silent catch: the crash handler must never throw
            }
        }
    }
}
