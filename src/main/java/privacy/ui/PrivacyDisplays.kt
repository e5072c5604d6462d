/*
 * Display options for the privacy screens; button text defaults to not all-caps.
 */
package privacy.ui

data class PrivacyDisplays(
    val buttonAllCaps: Boolean = false,
)
