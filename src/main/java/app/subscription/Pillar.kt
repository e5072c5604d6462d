/*
 * Immutable value holding one pillar's texts, optional button, option lists and links; only label
 * and longDescription are non-null.
 */
package app.subscription

data class Pillar(
    val code: String?,
    val label: String,
    val shortDescription: String?,
    val longDescription: String,
    val moreOptionButtonLabel: String?,
    val moreOptionButtonUrl: String?,
    val includedOptions: List<Option>,
    val subscribedOptions: List<Option>,
    val links: List<app.status2.Link>
)
