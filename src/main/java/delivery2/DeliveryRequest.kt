package delivery2

import com.welvelia.android.autodiag.data.model.cases.ContainerData
import sav.tracking.SavTrackOrderDetails

/**
 * What the delivery screen shows: a parcel tracked through its relay (its location is loaded),
 * a delivery container of the line's activation, or nothing found.
 */
sealed class DeliveryRequest {

    class Slots(val info: SavTrackOrderDetails) : DeliveryRequest()

    class Container(val data: ContainerData) : DeliveryRequest()

    object None : DeliveryRequest()
}
