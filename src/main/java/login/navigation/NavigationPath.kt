/*
 * Lists the destinations the login feature can move to as one sealed type, so a `when` over it can
 * be checked for exhaustiveness. Most entries are bare objects; the data classes carry what the
 * destination needs, such as a brand, credentials or an error message.
 */
package login.navigation

import app.appointment.slot.UiText

/**
 * Sealed interface that lists all the possible destinations change paths inside
 * the login feature
 */
sealed interface NavigationPath {
    data object NavigateToError: NavigationPath
    data object NavigateToChooseLogin : NavigationPath
    data object NavigateToChoosePassword : NavigationPath
    data object NavigateToConfirmation : NavigationPath
    data class NavigateToChooseBal(val brand: String) : NavigationPath
    data class ConnectUser(val login: String, val password: String) : NavigationPath

    /**
     * The error here is a UiText, whereas the mail update back path below carries a nullable plain
     * String.
     */
    data class NavigateBackToWelcome(val errorMessage: UiText) : NavigationPath
    data object ExitVinciAccountFinalizationNavigationPath : NavigationPath
    data object NavigateToContactPhoneOtp : NavigationPath

    //mail
    data class NavigateBackToContactMailMeltatiaUpdate(val errorMessage: String?): NavigationPath
    data object NavigateToContactMailMeltatia : NavigationPath
    data object NavigateToContactMailMeltatiaUpdate : NavigationPath
    data object NavigateToContactMailOtp : NavigationPath

}
