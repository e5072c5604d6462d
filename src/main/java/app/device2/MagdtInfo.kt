/*
 * Carries a future flag, a progress value and two dates kept as strings.
 */
package app.device2

data class MagdtInfo(
    val isInFuture: Boolean,
    val currentProgress: Float,
    val lastDate: String,
    val nextDate: String
)
