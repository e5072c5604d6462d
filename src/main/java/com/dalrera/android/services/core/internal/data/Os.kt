package com.dalrera.android.services.core.internal.data

import kotlinx.serialization.Serializable

/**
 * The operating system as the services report it: platform name, release and API level.
 */
@Serializable
data class Os(val name: String, val versionName: String, val versionCode: Int?)
