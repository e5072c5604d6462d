/*
 * Help link with a display label, a link string and an external flag.
 */
package app.activation4

data class HelpLinkModel(
    val label: String,
    val isExternalLink: Boolean,
    val link: String
)
