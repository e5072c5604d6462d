/*
 * Plain string fields describing the shipment details of one delivery.
 */
package delivery2

data class DeliveryDetailsInfo(
	val status: String,
	val shippingDate: String,
	val carrierReference: String,
	val packageContent: String,
)
