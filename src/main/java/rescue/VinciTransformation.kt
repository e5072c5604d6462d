/*
 * Holds the mobile rescue prefill flag and the current email and mobile rescue values.
 */
package rescue

import app.account.UpdatableData

data class VinciTransformation(
        val shouldPrefillMobileRescueMediaField: Boolean,
        val currentEmailRescueMedia: String?,
        val currentMobileRescueMedia: String?,
        ) : UpdatableData()
