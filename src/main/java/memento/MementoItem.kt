/*
 * Display model for one memento entry; isVisible and isEnabled start false and can change later,
 * while highlighted and progress are private.
 */
package memento

class MementoItem(
    val title: String,
    val description: String,
    val id: String,
    val actionDeepLink: String,
    val badgeCount: Int,
    val footer: String?,
    val caption: String?,
    private val highlighted: Boolean = true,
    private val progress: Float,
    val statValue: String
) {
    var isVisible = false
    var isEnabled = false
}
