package app.facture.memento

import oi.Icons

/**
 * isVisible is not passed, so every mapped item takes its default of true.
 */
fun Icons.toMementoItemData() = FactureMementoItemData(
    title          = title,
    description    = description,
    id             = id,
    actionDeepLink = actionDeepLink,
    iconResId      = iconResId,
    iconDarkUrl    = iconDarkUrl,
    iconLightUrl   = iconLightUrl,
    weight         = weight,
    statValue      = statValue,
)
