/*
 * Bundles device data: an optional device, optional MagdtInfo and RmpgInfo records, an eligibility
 * flag, optional URLs and link lists, as an UpdatableData.
 */
package app.device2

import app.account.UpdatableData
import app.status2.Link
import app.status2.LinkGroup

data class DeviceModel(
    val myDevice: DeviceInfo?,
    val magdt: MagdtInfo?,
    val rmpg: RmpgInfo?,
    val isRmEligible: Boolean,
    val rmUrl: String?,
    val emergencySupportUrl: String?,
    val linkGroups: List<LinkGroup>,
    val helpLinks: List<Link>,
): UpdatableData()
