/*
 * Models one node of an assistance topic tree parsed by Gson from JSON, where every field is
 * optional and child nodes nest under "rubriques".
 */
package assistance2

import com.google.gson.annotations.SerializedName

/**
 * Keys absent from the JSON leave their fields null.
 */
data class AssistanceRubriqueNode(
    @SerializedName("libelle") val libelle: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("img") val img: String? = null,
    @SerializedName("imgLightMode") val imgLightMode: String? = null,
    @SerializedName("imgDarkMode") val imgDarkMode: String? = null,
    @SerializedName("idFiche") val idFiche: String? = null,
    @SerializedName("href") val href: String? = null,
    @SerializedName("externalHref") val externalHref: String? = null,
    @SerializedName("isFAQ") private val _isFAQ: Boolean? = null,
    @SerializedName("rubriques") val rubriques: List<AssistanceRubriqueNode>? = null,
    @SerializedName("darkHref") val darkHref: String? = null
) {
    // A missing flag counts as FAQ.
    val isFaq: Boolean
        get() = _isFAQ ?: true

    // False without sub-rubriques, true for an empty list.
    val allChildrenHaveIdFiche: Boolean
        get() = rubriques?.all { it.hasIdFiche } ?: false

    /**
     * Any non-null idFiche counts, whatever its content.
     */
    val hasIdFiche: Boolean
        get() = idFiche != null
}
