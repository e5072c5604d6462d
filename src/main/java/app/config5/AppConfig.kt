/*
 * Holds an immutable set of app settings (context, resources, timeout, setup data service, flags
 * and an injector) that is created only through its nested Builder. Callers get a Builder from
 * newBuilder, chain setters that each return the same Builder, and finish with build. build checks
 * that a context was supplied, takes resources from that context, and requires an injector. Any
 * value that is not set keeps the Builder's default.
 */
package app.config5

import android.content.Context
import android.content.res.Resources
import setup.ServicesSetupDataService
import app.servicesetup.defaults.DefaultServicesSetupDataService
import app.xms.XmsInjector

/**
 * The constructor is private, so instances come from Builder.build, and every property is
 * read-only afterwards.
 */
class AppConfig private constructor(
    val context: Context,
    val resources: Resources,
    val timeout: Int,
    val setupDataService: ServicesSetupDataService,
    val autoStart: Boolean,
    val testMode: Boolean,
    @JvmField val xmsInjector: XmsInjector
) {
    class Builder {
        private var context: Context? = null
        private var resources: Resources? = null
        /**
         * Used when setTimeout is never called.
         */
        private var timeout: Int = 2000
        /**
         * Each Builder creates its own default service, even if setSetupDataService replaces it
         * later.
         */
        private var setupDataService: ServicesSetupDataService = DefaultServicesSetupDataService()
        private var autoStart: Boolean = false
        private var testMode: Boolean = false
        private var xmsInjector: XmsInjector? = null

        fun setContext(context: Context): Builder {
            // Keeps the application context instead of the one passed in, so an Activity given
            // here is not held by the config.
            this.context = context.applicationContext
            return this
        }

        fun setTimeout(timeout: Int): Builder {
            this.timeout = timeout
            return this
        }

        fun setSetupDataService(servicesSetupDataService: ServicesSetupDataService): Builder {
            this.setupDataService = servicesSetupDataService
            return this
        }

        fun setAutoStart(autoStart: Boolean): Builder {
            this.autoStart = autoStart
            return this
        }

        fun setXmsInjector(xmsInjector: XmsInjector): Builder {
            this.xmsInjector = xmsInjector
            return this
        }

        fun build(): AppConfig {
            // Throws IllegalStateException with this message when setContext was never called.
            check(context != null) { "Context should be set" }
            val resources = this.resources ?: context!!.getResources()
            // The xmsInjector!! throws NullPointerException if setXmsInjector was not called, so
            // that setter is required as well.
            return AppConfig(context!!, resources, timeout, setupDataService, autoStart, testMode, xmsInjector!!)
        }

        companion object
    }

    companion object {
        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
