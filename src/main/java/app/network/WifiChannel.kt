/*
 * Declares two Wi-Fi channel constants with an empty companion object.
 */
package app.network

enum class WifiChannel { CHANNEL_3, CHANNEL_11; companion object }
