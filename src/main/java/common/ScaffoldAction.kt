package common

/** The navigation action the host's toolbar shows. */
enum class ScaffoldAction {
    BACK,
    CLOSE,
}
