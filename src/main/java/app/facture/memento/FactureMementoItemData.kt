/*
 * Holds one memento card's display fields. selected and expanded are mutable and declared outside
 * the constructor, so equals, hashCode and copy ignore them.
 */
package app.facture.memento

data class FactureMementoItemData(
    val title:           String,
    val description:     String,
    val id:              String,
    val actionDeepLink:  String,
    val iconResId:       Int,
    val iconDarkUrl:     String?,
    val iconLightUrl:    String?,
    val isVisible:       Boolean = true,
    val weight:          Float,
    val statValue:       String,
) {
    var selected: Boolean = false
    var expanded: Boolean = false
}
