/*
 * Loads an AssistanceRubriqueModel through the cached-data base class. fetchRemote supplies the
 * provider's statKey as the raw response, fetchData parses that JSON string into the model with
 * Gson, and observeAssistance exposes the result flow. The cache suffix comes from the provider's
 * statLabel, while the suffix property returns statName.
 */
package assistance

import app.account.Session
import app.account.SessionHolder
import app.data.StatProvider
import app.resources.SelfcareApplication
import assistance2.AssistanceRubriqueModel
import com.google.gson.GsonBuilder
import com.welvelia.android.selfcare.data.controller.CachedDataController
import com.welvelia.android.selfcare.util.JsonResponseDeserializer
import com.welvelia.android.selfcare.webservice.WebServiceException

class AssistanceRubriqueController(
    private val assistanceRubriqueDataSource: StatProvider,
    application: SelfcareApplication
) : CachedDataController<AssistanceRubriqueModel>(application, cacheSuffix = assistanceRubriqueDataSource.statLabel) {

    /**
     * Each controller creates its own holder, and both session and sessionHolder read from this
     * one instance.
     */
    private var holder: SessionHolder = SessionHolder()

    override val suffix: String
        get() = assistanceRubriqueDataSource.statName

    /**
     * The provider's statKey string itself is handed to fetchData as the raw response, and no
     * request is made here.
     */
    override suspend fun fetchRemote(): String? {
        return assistanceRubriqueDataSource.statKey
    }

    override fun onStart() {}

    override fun onStop() {}

    fun observeAssistance(forceUpdate: Boolean) = createResultFlow(forceUpdate)

    @Throws(WebServiceException::class)
    override fun fetchData(response: String?): AssistanceRubriqueModel? {
        // A null response raises WebServiceException with code 3 instead of yielding a model.
        if (response == null) throw WebServiceException(3, "(null)")

        val gson = GsonBuilder()
            .registerTypeAdapter(AssistanceRubriqueModel::class.java, JsonResponseDeserializer<AssistanceRubriqueModel>())
            .create()

        val result = gson.fromJson(response, AssistanceRubriqueModel::class.java)
        // Keeps the unparsed JSON on the model next to the parsed fields.
        result.rawData = response
        return result
    }

    override val session: Session
        get() = holder.mSession

    val sessionHolder: SessionHolder
        get() = holder

    override val requestName: String get() = "assistance"
}
