package com.welvelia.android.selfcare.views.cockpit.compose

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import com.welvelia.android.selfcare.views.cockpit.compose.management.ZenviRiaModel
import kotlinx.serialization.json.Json

/**
 * [NavType] passing a [ZenviRiaModel] as a JSON string
 */
class ZenviRiaNavType(
    isNullableAllowed: Boolean,
    private val json: Json
) : NavType<ZenviRiaModel?>(isNullableAllowed) {

    /**
     * A missing key yields null without decoding. A present string can still decode to null,
     * because the target type is nullable.
     */
    override fun get(
        bundle: Bundle,
        key: String
    ): ZenviRiaModel? = bundle.getString(key)?.let { json.decodeFromString<ZenviRiaModel?>(it) }

    /**
     * Route values arrive already URI-decoded by navigation, so they are parsed as JSON directly.
     */
    override fun parseValue(value: String): ZenviRiaModel? =
        json.decodeFromString<ZenviRiaModel?>(value)

    /**
     * A null value is stored as the JSON text null, not as an absent key.
     */
    override fun put(
        bundle: Bundle,
        key: String,
        value: ZenviRiaModel?
    ) = bundle.putString(key, json.encodeToString<ZenviRiaModel?>(value))

    override fun serializeAsValue(value: ZenviRiaModel?): String =
        Uri.encode(json.encodeToString<ZenviRiaModel?>(value))
}
