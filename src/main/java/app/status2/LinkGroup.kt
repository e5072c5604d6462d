/*
 * Named group of links with an optional code, compared by value.
 */
package app.status2

data class LinkGroup(val links: List<Link>, val name: String, val code: String?)
