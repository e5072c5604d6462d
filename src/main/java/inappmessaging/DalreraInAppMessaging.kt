/*
 * Keeps one process-wide in-app messaging object, built through a Builder that requires three
 * inputs and then stores the result in a companion field read by getInstance. When constructed,
 * the object registers activity lifecycle callbacks on the Application. These callbacks drive a
 * lazily created WelbeViaManager: onActivityStarted is called on it when the first activity starts
 * in the main process, and releaseLock is called on every stop. Builder.build must succeed before
 * getInstance is called, otherwise getInstance throws.
 */
package inappmessaging

import android.app.Activity
import android.app.Application
import app.lifecycle.ActivityLifecycleAdapter
import apputils.AppUtils
import app.welbevia.DataServiceCallback
import app.welbevia.DataServiceConfig
import app.welbevia.core.WelbeViaManager
import app.config5.AppConfig

class DalreraInAppMessaging(
    private val dalreraApplicationSettings: AppConfig,
    private val config: DataServiceConfig,
    private val callback: DataServiceCallback
) {

    companion object {

        private val LOG = org.slf4j.LoggerFactory.getLogger(DalreraInAppMessaging::class.java)

        /**
         * Written only by createInstance and stays null until a build succeeds.
         */
        private var instance: DalreraInAppMessaging? = null

        fun newBuilder(): Builder {
            return Builder()
        }

        /**
         * Static entry point for accessing DalreraInAppMessaging for direct singleton usage
         *
         * @return DalreraInAppMessaging object ready to be used
         * @throws IllegalStateException will be thrown if DalreraInAppMessaging
         * is not previously initialized
         */
        fun getInstance(): DalreraInAppMessaging {
            // Throws instead of returning null, so callers never receive an uninitialized value.
            return instance ?: throw IllegalStateException("DalreraInAppMessaging not initialized")
        }

        /**
         * Locked on the companion so that concurrent builds cannot both construct an instance; the
         * first build wins and later builders' values are ignored.
         */
        @Synchronized
        private fun createInstance(builder: Builder) {
            var instance =
                instance
            if (instance == null) {
                // build has already rejected null fields, so these non-null assertions hold when
                // this is reached through build.
                instance = DalreraInAppMessaging(
                    builder.applicationSettings!!,
                    builder.config!!,
                    builder.callback!!)
                Companion.instance = instance
            }
            Companion.instance = instance
        }

        /**
         * Each setter returns the builder for chaining, and the private property setters mean
         * values change only through these methods.
         */
        class Builder {
            var applicationSettings: AppConfig? = null
                private set
            var config: DataServiceConfig? = null
                private set
            var callback: DataServiceCallback? = null
                private set

            fun setApplicationSettings(dalreraApplicationSettings: AppConfig): Builder {
                applicationSettings = dalreraApplicationSettings
                return this
            }

            fun setConfig(config: DataServiceConfig): Builder {
                this.config = config
                return this
            }

            fun setCallback(callback: DataServiceCallback): Builder {
                this.callback = callback
                return this
            }

            /**
             * Checks the AppConfig first, then the config, then the callback, and throws
             * IllegalStateException for the first one missing; it returns nothing, so the instance
             * is obtained through getInstance.
             */
            fun build() {
                if (applicationSettings == null) {
                    throw IllegalStateException("AppConfig should be set")

                }
                if (config == null) {
                    throw IllegalStateException("DalreraInAppMessaging.build - DataServiceConfig must not be null")
                }
                if (callback == null) {
                    throw IllegalStateException("DalreraInAppMessaging.build - DataServiceCallback must not be null")
                }
                createInstance(this)
            }
        }
    }

    private val lifecycleCallbacks = object : ActivityLifecycleAdapter() {
        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            // Reading manager here creates it on first use, and the main-process check keeps other
            // processes from triggering that.
            if (activityCount() == 1) {
                // call on manager when first activity is started
                if (AppUtils.isMainProcess(
                        activity.applicationContext)) {
                    manager.onActivityStarted()
                }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            super.onActivityStopped(activity)
            // Runs on every stop rather than only the last one, and creates the manager if no
            // start has done so yet.
            manager.releaseLock()
        }
    }

    /**
     * lifecycleCallbacks is declared above, so it is already set here; the callbacks read manager
     * only later, after construction has finished.
     */
    init {
        (this.dalreraApplicationSettings.context.applicationContext as Application)
            .registerActivityLifecycleCallbacks(
                this.lifecycleCallbacks
            )
    }

    /**
     * Built on first access from the three constructor inputs; Kotlin's default lazy is
     * synchronized, so each instance gets exactly one manager.
     */
    val manager: WelbeViaManager by lazy {
        WelbeViaManager(dalreraApplicationSettings, config, callback)
    }

}
