package com.dalrera.android.services.core.database.converter

import app.initstatus.model.CustomDataType
import app.initstatus.model.RequestType
import com.dalrera.android.services.common.api.data.StatusAction
import com.dalrera.android.services.common.api.data.UserProfile
import com.dalrera.android.services.core.internal.data.Application
import com.dalrera.android.services.core.internal.data.Device
import com.dalrera.android.services.core.internal.data.Network
import com.dalrera.android.services.core.internal.data.Os
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The services database's type converters: the status action by its value, the request type by
 * its ordinal, the custom data type by its name, and the snapshots, key/values and user profile
 * as JSON text.
 */
class StatusActionConverter {

    private val gson = Gson()

    fun toDbValue(action: StatusAction): Int = action.value

    fun fromDbValue(value: Int): StatusAction =
        StatusAction.values().firstOrNull { it.value == value } ?: StatusAction.ACTION_OK

    fun requestTypeToLong(type: RequestType): Long = type.ordinal.toLong()

    fun intToRequestType(value: Int): RequestType = RequestType.values()[value]

    fun typeToString(type: CustomDataType): String = type.name

    fun stringToType(value: String): CustomDataType = CustomDataType.valueOf(value)

    fun kvMapToString(map: HashMap<String, String>?): String? = map?.let { gson.toJson(it) }

    fun stringToKvMap(value: String?): HashMap<String, String>? =
        value?.let { gson.fromJson(it, object : TypeToken<HashMap<String, String>>() {}.type) }

    fun applicationToString(value: Application?): String? = value?.let { gson.toJson(it) }

    fun stringToApplication(value: String?): Application? = value?.let { gson.fromJson(it, Application::class.java) }

    fun osToString(value: Os?): String? = value?.let { gson.toJson(it) }

    fun stringToOs(value: String?): Os? = value?.let { gson.fromJson(it, Os::class.java) }

    fun deviceToString(value: Device?): String? = value?.let { gson.toJson(it) }

    fun stringToDevice(value: String?): Device? = value?.let { gson.fromJson(it, Device::class.java) }

    fun networkToString(value: Network?): String? = value?.let { gson.toJson(it) }

    fun stringToNetwork(value: String?): Network? = value?.let { gson.fromJson(it, Network::class.java) }

    fun toJson(profile: UserProfile?): String? = profile?.let { gson.toJson(it) }

    fun fromJson(value: String?): UserProfile? = value?.let { gson.fromJson(it, UserProfile::class.java) }
}
