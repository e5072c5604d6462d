package com.dalrera.android.services.authent.ui.rescue.view.navigation

import kotlinx.serialization.Serializable

/**
 * Marked serializable so each destination can be encoded with its arguments, such as initialValue
 * and errorMessage; every subclass is annotated too and fixes its own route under "edit".
 */
@Serializable
internal sealed class RescueMediaRoute(
    val route: String,
) {

    /**
     * Edit media route
     */
    @Serializable
    data class EditRescueMedia(val initialValue: String, val errorMessage: String?) : RescueMediaRoute(route = "edit")

    /**
     * OTP of rescue media modification route
     */
    @Serializable
    data object OtpModification : RescueMediaRoute(route = "edit/modif")

    /**
     * OTP of rescue media verification route
     */
    @Serializable
    data object OtpVerification : RescueMediaRoute(route = "edit/verif")

    /**
     * Edit rescue media succeeded route
     */
    @Serializable
    data object EditRescueSucceed : RescueMediaRoute(route = "edit/success")

    /**
     * Edit rescue media error route
     */
    @Serializable
    data class EditRescueError(val message: String?) : RescueMediaRoute(route = "edit/error")
}
