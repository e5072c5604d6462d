/*
 * Loads family bills through the ParameterRepository base. callWebService delegates to fetchBills
 * with a null request. fetchData turns the returned JSON into a FamilyBillsUiComponent: Gson
 * parses it into FamilyBillsData, and each bill becomes a line through toTorraLorLine.
 */
package app.family2

import app.data.VerificationRepository
import app.torralor.toTorraLorLine
import app.torralor.FamilyBillsData
import app.resources.SelfcareApplication
import com.google.gson.GsonBuilder
import com.welvelia.android.selfcare.data.controller.ParameterRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class TorraLorController(
    private val datasource: VerificationRepository,
    application: SelfcareApplication,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
): ParameterRepository<Any?, FamilyBillsUiComponent>(app = application) {

    override val suffix: String get() {
        return "ws_family_facture"
    }

    override suspend fun callWebService(params: Any?): String? {
        return fetchBills(null)
    }


    suspend fun fetchBills(request: FamilyBillsRequest?): String? = (throw NullPointerException())

    override val requestName: String get() {
        return "sfr_multi_bill"
    }

    /**
     * Null or empty content makes Gson return null, which yields a null component. A missing bills
     * list yields an empty component, and any bill for which toTorraLorLine returns null is
     * dropped. For example, three bills with one unmappable give two lines.
     */
    override fun fetchData(content: String?): FamilyBillsUiComponent? {
        val gson = GsonBuilder()
        val jsonDto: FamilyBillsData? = gson.create().fromJson(content, FamilyBillsData::class.java)
        return jsonDto?.let { dto ->
            val bills = dto.bills?.mapNotNull {
                it.toTorraLorLine()
            } ?: emptyList()
            FamilyBillsUiComponent(bills)
        }
    }
}
