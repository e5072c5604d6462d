package com.dalrera.android.services.core.internal.data

import kotlinx.serialization.Serializable

/**
 * The device's network as the services report it: the SIM's operator code and the bearer of the
 * active connection (WIFI, ETHERNET, CELLULAR or OTHER). Either stays null when it is unknown.
 */
@Serializable
data class Network(var simCode: String? = null, var bearer: String? = null)
