/*
 * Maps a MementoEntry onto item data field by field. isVisible keeps its default of true, and
 * selected and expanded start false.
 */
package app.facture.memento

import entry.MementoEntry

fun MementoEntry.toMementoItemData() = FactureMementoItemData(
    title          = title,
    description    = description,
    id             = id,
    actionDeepLink = actionDeepLink,
    iconResId      = badgeCount,
    iconDarkUrl    = footer,
    iconLightUrl   = caption,
    weight         = progress,
    statValue      = statValue,
)
