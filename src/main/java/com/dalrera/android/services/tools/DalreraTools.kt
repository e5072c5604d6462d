/*
 * Configures the app's database layer through a builder: callers supply application settings,
 * optional extra database locations and per-database SQLCipher passwords, and build then hands
 * everything to DatabaseSetup.setup. Settings are required, and build throws IllegalStateException
 * when they are missing.
 */
package com.dalrera.android.services.tools

import androidx.annotation.Keep
import app.config5.AppConfig
import database.DatabaseSetup
import i00.e

@Keep
object DalreraTools {

    private fun init(builder: Builder) {
        // build has already rejected a null settings value before this point.
        DatabaseSetup.setup(builder.dalreraApplicationSettings!!, false, builder.keyMap, builder.additionalDatabaseLocation)
    }

    @Keep
    class Builder {

        var additionalDatabaseLocation: MutableList<String>? = null
        var dalreraApplicationSettings: AppConfig? = null
        /**
         * Keyed by database name, so adding a second password for the same name replaces the
         * first.
         */
        val keyMap = HashMap<String, CharArray>()

        @Keep
        fun addDatabaseFile(additionalDatabaseLocation: MutableList<String>?): Builder {
            // Replaces any earlier list rather than appending to it.
            this.additionalDatabaseLocation = additionalDatabaseLocation
            return this
        }

        @Keep
        fun addSQLCipherPassword(databaseName: String, password: CharArray): Builder {
            keyMap[databaseName] = password
            return this
        }

        fun dalreraApplicationSettings(dalreraApplicationSettings : AppConfig): Builder {
            this.dalreraApplicationSettings = dalreraApplicationSettings
            return this
        }

        @Keep
        fun build() {
            if (dalreraApplicationSettings == null) {
                throw IllegalStateException("DalreraApplicationSettings should be set")
            }
            init(this)
        }

        @e
        @Keep
        fun enableDebugInspectors() : Builder {
            return this
        }
    }

    @JvmStatic
    fun newBuilder(): Builder {
        return Builder()
    }
}
