/*
 * A three-way consent value with Gson names; internal is true only for YES, and fromBoolean maps
 * true, false and null to YES, NO and NEUTRAL.
 */
package com.dalrera.android.services.privacy.ui.widget

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Consent choice
 */
@Keep
enum class ConsentValue(val internal: Boolean) {
    @SerializedName("yes")
    YES(true),

    @SerializedName("no")
    NO(false),

    @SerializedName("")
    NEUTRAL(false);

    companion object {
        fun fromBoolean(value: Boolean?) : ConsentValue {
            return when(value) {
                true -> YES
                false -> NO
                null -> NEUTRAL
            }
        }
    }
}
