/*
 * Provides device offer data for a line by fetching raw JSON with the line's token, decoding it
 * into a DeviceModel, and sending tracking events for the decoded device. The overrides supply
 * CachedDataController with a request name, a suffix, a remote fetch, a parser and a hook for
 * received data. fetchData returns null on null or undecodable input.
 */
package app.stats

import android.util.Log
import app.account.UpdatableData
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.CachedDataController
import com.welvelia.android.selfcare.data.repository.parc.device.model.DeviceData
import com.welvelia.android.selfcare.data.repository.parc.model.OfferResponse
import com.welvelia.android.selfcare.webservice.ParcWebService
import app.device2.DeviceModel
import app.resources.SelfcareApplication
import app.util2.jsonConfig

class DeviceOfferDataSource(application: SelfcareApplication, private val httpClient: ParcWebService) :
    CachedDataController<DeviceModel>(application) {

    override val requestName get() = "offre_parc_device_v2"
    override val suffix = "ws_offre_clientinfo_parc_mydevice_v1"

    /**
     * The token comes from the inherited line property, and the web service's raw JSON string or
     * null is returned unchanged.
     */
    override suspend fun fetchRemote(): String? = httpClient.getDevice(line.validToken)

    override fun onDataReceived(data: DeviceModel?) {
        trackDeviceEvents(data as DeviceModel?)
    }

    /**
     * All four events share one type. With a null device, magdt sends "false" while rmpg and rm
     * send the string "null", because Kotlin's toString on null yields "null".
     */
    fun trackDeviceEvents(device: DeviceModel?) {
        // "magdt" is true only when the value is present and not expired
        tracker.applyTo(Event.newBuilder().type("data_offre_clientinfo_parc_mydevice_v1").key("magdt").value((device?.magdt?.isInFuture == true).toString()))
        tracker.applyTo(Event.newBuilder().type("data_offre_clientinfo_parc_mydevice_v1").key("rmpg").value(device?.rmpg?.isEligible.toString()))
        tracker.applyTo(Event.newBuilder().type("data_offre_clientinfo_parc_mydevice_v1").key("rm").value(device?.isRmEligible.toString()))
        // The event value is the resale price passed through SignalBuckets.toBucket, while the
        // key-value store keeps the exact price as text ("null" when absent).
        tracker.applyTo(Event.newBuilder().type("data_offre_clientinfo_parc_mydevice_v1").key("reprise").value(SignalBuckets.toBucket(device?.myDevice?.resalePrice)).addToKvStore("reprise", device?.myDevice?.resalePrice.toString()))
    }

    override fun fetchData(json: String?): DeviceModel? {
        if (json == null) return null
        return try {
            // rawData keeps the original JSON on the model. A response with null data yields null.
            jsonConfig.decodeFromString<OfferResponse<DeviceData>>(json).data?.toInternalModel()?.apply { rawData = json }
        } catch (e: Exception) {
            Log.w("DeviceOfferDataSource", "Failed to decode device data", e)
            null
        }
    }
}
