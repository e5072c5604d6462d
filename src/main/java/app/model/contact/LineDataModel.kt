package app.model.contact

/**
 * The line number may be absent. The summary builder skips such entries.
 */
data class LineDataModel(
    @ef.c("ligne") val lineNumber: String?,
)
