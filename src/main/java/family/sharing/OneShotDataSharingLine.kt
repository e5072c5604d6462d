/*
 * One-shot sharing offer: giving flag, total available, bounds, step and per-line details.
 */
package family.sharing

data class OneShotDataSharingLine (
     val canGive : Boolean ,
     val totalAvailable : Int,
     val minimum: Int,
     val maximum : Int,
     val step: Int,
    val linesDetails : List<OneShotSharingLineDetail>
)
