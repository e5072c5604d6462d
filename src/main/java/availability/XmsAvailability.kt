package availability

import android.content.Context
import app.xms.XmsInjectorConfig
import carrier.OperatorInfo

open class XmsAvailability(private val context: Context, private val xmsInjectorConfig: XmsInjectorConfig) {
    // Supported unless the reported status is one of 3, 1 or 9
    private val networkSupported by lazy { !listOf(3, 1, 9).contains(OperatorInfo.getInstance().getOperatorName(context)) }

    /**
     * Computed once per instance; a later change of operator is not picked up.
     */
    val isXmsEnabled: Boolean by lazy { networkSupported }

    // Never reported as disabled
    val isLegacyValueDisabled: Boolean by lazy { false }
}
