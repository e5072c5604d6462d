/*
 * Builds the app version label by putting a normalized app name and the build version into a
 * string resource.
 */
package auth.messages

import android.content.Context
import com.dalrera.android.services.common.api.data.Version
import config.CasAuthConfig
import resources.R
import org.slf4j.LoggerFactory
import java.util.Locale

internal object AppLabelProvider {

    private val logger = LoggerFactory.getLogger(AppLabelProvider::class.java)

    /**
     * Lowercasing uses Locale.US so the result does not depend on the device language, e.g.
     * "My_App" becomes "my_app" and then "myapp".
     */
    fun getAppVersionLabel(context: Context, casAuthConfig: CasAuthConfig): String {
        val appName = casAuthConfig.appName
        // Separators are stripped from the app name; an empty result falls back to "unknown"
        return context.getString(
            R.string.app_version_label,
            appName.lowercase(Locale.US)
                .replace("_", "")
                .replace(" ", "")
                .replace(" ", "")
                .ifEmpty { "unknown" },
            Version.buildVersion(context)
        )
    }
}
