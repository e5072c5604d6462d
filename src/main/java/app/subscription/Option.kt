/*
 * Describes one subscription option. Only id, code and name are non-null, so callers must handle
 * missing dates, flags, URLs and states.
 */
package app.subscription

data class Option(
    val id: String,
    val code: String,
    val name: String,
    val picUrl: String?,
    val beginDate: String?,
    val endDate: String?,
    val status: ActivationState?,
    val commitmentLabel: String?,
    val included: Boolean?,
    val cancellable: Boolean?,
    val cancellationUrl: String?,
    val activationStatus: RenewalMode?,
    val activationUrl: String?,
    val multisurf: Boolean?,
    val shortDescription: String?,
    val adultContent: Boolean?,
)
