/*
 * Serializable wire shape for operating system details; every field is optional, so any key absent
 * from input decodes to null.
 */
package com.dalrera.android.services.core.ws.model

import com.dalrera.android.services.core.internal.data.Os
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OsWsModel(
        @SerialName("name")
        val name: String? = null,
        @SerialName("versionName")
        val versionName: String? = null,
        @SerialName("versionCode")
        val versionCode: Int? = null
) {
    /**
     * Passes the name, versionName and versionCode of an Os straight into the primary constructor.
     */
    constructor(os: Os) : this(os.name, os.versionName, os.versionCode)
}
