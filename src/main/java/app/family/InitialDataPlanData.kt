/*
 * Gson plan value and label, convertible to InitialDataPlan.
 */
package app.family

import com.google.gson.annotations.SerializedName
import family.sharing.InitialDataPlan

data class InitialDataPlanData(
    @SerializedName("valeur")
    var value: Int? = null,
    @SerializedName("libelle")
    var label: String? = null,
) {
    /**
     * Returns null unless both fields are set: value 5 with a null label gives null.
     */
    fun toDataPlan(): InitialDataPlan? =
        if (value != null && label != null) {
            InitialDataPlan(value = value!!, label = label!!)
        } else null
}
