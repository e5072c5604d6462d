package memento

import domain.Memento

/**
 * highlighted is not passed, so mapped items always keep its default of true.
 */
fun Memento.toMementoItem(): MementoItem {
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
