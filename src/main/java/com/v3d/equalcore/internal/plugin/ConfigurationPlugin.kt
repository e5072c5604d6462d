package com.v3d.equalcore.internal.plugin

import android.content.Context
import androidx.annotation.Keep
import java.net.URL

/**
 * Abstract [ConfigurationPlugin] class that must be used to override the agent's configuration:
 * the kernel hands the first one loaded to the configuration's builders.
 */
@Keep
abstract class ConfigurationPlugin(context: Context) : Plugin(context) {

    /**
     * Method that should return the [URL] the agent's logs are sent to, in place of the portal's,
     * or null to keep the portal's.
     */
    abstract fun getLogsURL(): URL?
}
