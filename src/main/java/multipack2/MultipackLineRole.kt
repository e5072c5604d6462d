/*
 * Known line roles; the first three carry Gson names equal to their ids, and DEFAULT covers null
 * or unknown ids through fromId.
 */
package multipack2

import com.google.gson.annotations.SerializedName

enum class MultipackLineRole(val id: String) {
    @SerializedName("FOYER")
    FOYER("FOYER"),

    @SerializedName("COEUR")
    COEUR("COEUR"),

    @SerializedName("ADDI_EXTRA_DATA")
    ADDI_EXTRA_DATA("ADDI_EXTRA_DATA"),

    DEFAULT("DEFAULT"),
    ;

    companion object {
        /**
         * Exact, case-sensitive match: fromId("COEUR") gives COEUR, while null or "coeur" gives
         * DEFAULT.
         */
        fun fromId(id: String?): MultipackLineRole {
            if (id == null) return DEFAULT
            return entries.find { it.id == id } ?: DEFAULT
        }
    }
}
