/*
 * Pairs a required alert level and description with an optional title and an optional action.
 */
package app.roaming.model

import com.welvelia.android.selfcare.data.model.conso.roaming.RoamingAlertLevel

data class MessageModel(
    val type: RoamingAlertLevel,
    val title: String?,
    val description: String,
    val action: ActionModel?,
)
