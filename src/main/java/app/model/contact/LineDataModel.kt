/*
 * Holds one line number from the JSON key "ligne"; it may be null.
 */
package app.model.contact

import com.google.gson.annotations.SerializedName

data class LineDataModel(
    @SerializedName("ligne") val lineNumber: String?,
)
