/*
 * Saves fetched splash settings through the content repository and reports the outcome as a
 * tracker event. The value saveSplashSettings returns decides the event: true tracks an updated
 * key built from the splash version, and false tracks a fixed not-updated key with the version
 * placed in the value. Any other value tracks nothing.
 */
package app.cdn

import app.R
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.core.sfr.ws.model.SplashSettingsWsModel
import java.util.Locale

internal class SplashSettingsBlock(
    private val result: DataResult<SplashSettingsWsModel, DataError<*>>,
    private val app: CdnContentRepository,
) {
    suspend fun invoke() {
        // The result must be a DataResult.Success; any other result makes this cast throw before
        // anything is saved.
        val splashSettings = (result as DataResult.Success).result
        val isVersionUpdated = app.saveSplashSettings(splashSettings)

        // Explicit comparisons with true and false leave any other return untracked; Locale.US
        // keeps the version formatting the same on every device locale.
        if (isVersionUpdated == true) {
            // Version has been updated
            app.callback.eventTracker.track(
                Event.Builder()
                    .type(app.applicationSettings.context.getString(R.string.splash_event_type))
                    .key(
                        String.format(
                            Locale.US,
                            app.applicationSettings.context.getString(R.string.splash_version_updated_key),
                            splashSettings.splashVersion
                        )
                    )
                    .build()
            )
        } else if (isVersionUpdated == false) {
            app.callback.eventTracker.track(
                Event.Builder()
                    .type(app.applicationSettings.context.getString(R.string.splash_event_type))
                    .key(app.applicationSettings.context.getString(R.string.splash_version_not_updated_key))
                    .value(
                        String.format(
                            Locale.US,
                            app.applicationSettings.context.getString(R.string.splash_version_not_updated_value),
                            splashSettings.splashVersion
                        )
                    )
                    .build()
            )
        }
    }
}
