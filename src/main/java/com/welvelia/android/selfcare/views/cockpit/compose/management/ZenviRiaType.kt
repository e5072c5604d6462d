package com.welvelia.android.selfcare.views.cockpit.compose.management

/**
 * Which of the account's line groups a managed line comes from: the account's main lines, lines it
 * manages, secondary (third-party) lines, or lines it owns.
 */
enum class ZenviRiaType {
    MAIN,
    MANAGED,
    SECONDARY,
    OWN,
}
