/*
 * Builds a MementoItem by copying each MementoEntry field one to one; highlighted is not passed,
 * so it stays true, and both flags start false.
 */
package memento

import entry.MementoEntry

fun MementoEntry.toMementoItem(): MementoItem {
    return MementoItem(
        title = this.title,
        description = this.description,
        id = this.id,
        actionDeepLink = this.actionDeepLink,
        badgeCount = this.badgeCount,
        footer = this.footer,
        caption = this.caption,
        progress = this.progress,
        statValue = this.statValue
    )
}
