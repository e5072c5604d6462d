/*
 * Single action emitted once a balance choice is settled; null means no balance.
 */
package app.balance

sealed interface BalAction {
    data class OnBalChosenVinci(val bal: String?): BalAction
}
