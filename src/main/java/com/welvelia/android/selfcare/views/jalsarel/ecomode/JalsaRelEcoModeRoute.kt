/*
 * Serializable sealed routes for the eco-mode screens: each subtype supplies a suffix that route
 * appends to "/jalsarel/ecomode", and Home uses none.
 */
package com.welvelia.android.selfcare.views.jalsarel.ecomode

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class JalsaRelEcoModeRoute(@SerialName("route") private val path: String) {
    /**
     * The serialized "route" field stores only the suffix, such as "/schedule", while this getter
     * returns the full path, here "/jalsarel/ecomode/schedule".
     */
    val route: String
        get() = "/jalsarel/ecomode" + path

    @Serializable
    data object Home : JalsaRelEcoModeRoute("")

    @Serializable
    data object Schedule: JalsaRelEcoModeRoute("/schedule")

    @Serializable
    data object CreateRule: JalsaRelEcoModeRoute("/schedule/create/rule")

    /**
     * id never enters the route, so every EditRule gives "/jalsarel/ecomode/schedule/edit/rule".
     */
    @Serializable
    data class EditRule(val id: String): JalsaRelEcoModeRoute("/schedule/edit/rule")
}
