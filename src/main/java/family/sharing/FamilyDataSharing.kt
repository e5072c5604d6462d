/*
 * Parsed family sharing state: monthly lines plus optional one-shot and Europe one-shot offers.
 */
package family.sharing

import app.account.UpdatableData

data class FamilyDataSharing (
    val monthlySharingDataList : List<MonthlySharingLine>,
    val oneShotSharingData : OneShotDataSharingLine?,
    val oneShotEuropeSharingData : OneShotDataSharingLine?
) : UpdatableData()
