package availability

import android.content.Context
import app.xms.XmsInjectorConfig
import com.google.android.gms.common.GoogleApiAvailability

open class XmsAvailability(private val context: Context, private val xmsInjectorConfig: XmsInjectorConfig) {
    // Supported unless the reported status is one of 3, 1 or 9
    private val networkSupported by lazy { !listOf(3, 1, 9).contains(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)) }

    /**
     * Computed once per instance; a later change of operator is not picked up.
     */
    val isXmsEnabled: Boolean by lazy { networkSupported }

    // Never reported as disabled
    val isLegacyValueDisabled: Boolean by lazy { false }
}
