/*
 * A data plan amount paired with its display label.
 */
package family.sharing

data class InitialDataPlan (
    val value : Int ,
    val label : String
)
