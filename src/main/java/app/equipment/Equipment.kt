/*
 * One equipment item, where the picture URL and linked option code may be null.
 */
package app.equipment

data class Equipment(
    val code: String,
    val label: String,
    val shortDescription: String,
    val picUrl: String?,
    val complex: Boolean,
    val linkedOptionCode: String?,
)
