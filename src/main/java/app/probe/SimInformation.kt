package app.probe

import android.os.Build
import android.telephony.SubscriptionInfo
import app.telephony.NumberPadder

/**
 * Sim information data class
 *
 * @property subscriptionId SIM Subscription identifier
 * @property slotIndex SIM slot index
 * @property mcc SIM mcc
 * @property mnc SIM mnc
 */
open class SimInformation(
    val subscriptionId: Int?,
    val slotIndex: Int?,
    val mcc: String?,
    val mnc: String?,
) {
    /**
     * SIM information constructor from subscription info
     *
     * @param subscriptionInfo SIM subscription info
     */
    constructor(subscriptionInfo: SubscriptionInfo) : this(
        subscriptionInfo.subscriptionId,
        subscriptionInfo.simSlotIndex,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) subscriptionInfo.mccString else NumberPadder.padNumber(subscriptionInfo.mcc, 3),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) subscriptionInfo.mncString else NumberPadder.padNumber(subscriptionInfo.mnc, 2)
    )

    /**
     * Requires the same runtime class, so a SimInformationExtended never equals a plain
     * SimInformation; between two extended instances only these four fields count.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SimInformation
        if (subscriptionId != other.subscriptionId) return false
        if (slotIndex != other.slotIndex) return false
        if (mcc != other.mcc) return false
        if (mnc != other.mnc) return false
        return true
    }

    /**
     * Null fields hash as 0, consistent with equals on the same four fields.
     */
    override fun hashCode(): Int {
        var result = subscriptionId ?: 0
        result = 31 * result + (slotIndex.hashCode() ?: 0)
        result = 31 * result + (mcc.hashCode() ?: 0)
        result = 31 * result + (mnc.hashCode() ?: 0)
        return result
    }

    /**
     * Prints subscriptionId under the label subscriptionIdentifier.
     */
    override fun toString(): String = "SimInformation(subscriptionIdentifier=$subscriptionId, slotIndex=$slotIndex, mcc=$mcc, mnc=$mnc)"
}
