package assistance2

import app.account.UpdatableData
import com.google.gson.annotations.SerializedName

/**
 * The assistance tree as the assistance web service sends it: its top-level rubriques, each of
 * which may nest further rubriques.
 */
class AssistanceRubriqueModel(
    @SerializedName("rubriques") val nodes: List<AssistanceRubriqueNode> = emptyList()
) : UpdatableData()
