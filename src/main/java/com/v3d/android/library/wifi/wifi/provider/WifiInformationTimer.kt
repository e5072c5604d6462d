package com.v3d.android.library.wifi.wifi.provider

/**
 * The timer a [WifiInformationProvider] may be handed; the provider keeps it and calls none of its
 * members.
 */
class WifiInformationTimer
