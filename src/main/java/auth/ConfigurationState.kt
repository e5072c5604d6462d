package auth

/**
 * Whether the sign-in services have their setup. The app configures them before any sign-in
 * call, so [Configured] is the only state a call can meet.
 */
sealed class ConfigurationState {
    object Configured : ConfigurationState()
}
