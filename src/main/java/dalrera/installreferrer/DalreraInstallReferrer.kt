/*
 * Holds one process-wide PlayInstallReferrer, built from a Context and a ReferrerHost callback.
 * The Builder collects both values, and build() stores an instance in the companion only if none
 * exists yet. Callers must chain newBuilder(), setContext, setCallback and build() before
 * requireInstance().
 */
package dalrera.installreferrer

import android.content.Context
import app.installreferrer.PlayInstallReferrer

class DalreraInstallReferrer private constructor(
    context: Context,
    callback: ReferrerHost
) {

    /**
     * Created once in init for each instance, which the companion keeps as its single stored
     * instance.
     */
    val client: PlayInstallReferrer

    init {
        client = PlayInstallReferrer(context, callback)
    }

    class Builder {

        var context: Context? = null
            private set

        var callback: ReferrerHost? = null
            private set

        /**
         * apply returns the builder itself, which lets the setters chain.
         */
        fun setContext(context: Context) = apply { this.context = context }

        fun setCallback(callback: ReferrerHost) = apply { this.callback = callback }

        /**
         * Returns Unit, so the instance is read back through requireInstance().
         */
        fun build() {
            if (context == null) {
                throw IllegalStateException("DalreraInstallReferrer.Builder - Context must not be null")
            }

            if (callback == null) {
                throw IllegalStateException("DalreraInstallReferrer.Builder - InstallReferrerCallback must not be null")
            }

            createInstance(this)
        }
    }

    companion object {

        private var instance: DalreraInstallReferrer? = null

        internal fun newBuilder() = Builder()

        // Keeps an already created instance; only the first build creates one.
        private fun createInstance(builder: Builder) {
            if (instance == null) {
                // The !! operators succeed here because build() throws before calling this when
                // either value is null.
                instance = DalreraInstallReferrer(
                    context = builder.context!!,
                    callback = builder.callback!!
                )
            }
        }

        /**
         * Throws until a build() has completed without error.
         */
        internal fun requireInstance(): DalreraInstallReferrer {
            return instance ?: throw IllegalStateException("DalreraInstallReferrer not initialized")
        }
    }

}
