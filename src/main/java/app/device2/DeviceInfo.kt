/*
 * Holds a device's display label, with an optional picture URL and resale price.
 */
package app.device2

data class DeviceInfo(
    val label: String,
    val pictureUrl: String?,
    val resalePrice: Double?
)
