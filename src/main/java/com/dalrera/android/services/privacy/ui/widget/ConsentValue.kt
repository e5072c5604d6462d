package com.dalrera.android.services.privacy.ui.widget

import androidx.annotation.Keep
import ef.c

/**
 * Consent choice
 */
@Keep
enum class ConsentValue(val internal: Boolean) {
    @c("yes")
    YES(true),

    @c("no")
    NO(false),

    /**
     * NEUTRAL is written as an empty string. Its internal flag equals NO's, so
     * fromBoolean(internal) returns NO for it.
     */
    @c("")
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
