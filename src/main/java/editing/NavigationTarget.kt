/*
 * Five fixed destinations a screen can navigate to; each is a singleton matched by its type.
 */
package editing

sealed interface NavigationTarget {

    data object NavigateToError : NavigationTarget

    data object NavigateToOtp : NavigationTarget

    data object NavigateToNormalized : NavigationTarget

    data object NavigateToSuccess : NavigationTarget

    data object NavigateToPropagation : NavigationTarget
}
