package app.model.contact

/**
 * Every field is nullable because the JSON may omit the person id or either line list.
 */
data class HolderDataModel(
    @ef.c("idPersonne") val personId: String?,
    @ef.c("ligneFixe") val landLines: List<LineDataModel>?,
    @ef.c("ligneMobile") val mobileLines: List<LineDataModel>?,
)
