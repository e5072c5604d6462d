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
): ParameterRepository(app = application) {

    override fun getSuffix(): String {
        return "ws_family_facture"
    }

    /**
     * params is ignored; the request is always null here.
     */
    override suspend fun callWebService(params: Any?): FamilyBillsUiComponent? {
        return fetchBills(null)
    }


    suspend fun fetchBills(request: FamilyBillsRequest?): FamilyBillsUiComponent? = (throw NullPointerException())

    override fun getRequestName(): String {
        return "sfr_multi_bill"
    }

    /**
     * Gson returns null for null or empty content, so no component is built.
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
