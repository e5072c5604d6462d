package app.theme

/**
 * The app's dark-mode choice as stored in its settings: always dark, always light, or following the
 * system (anything else stored).
 */
enum class NightMode {
    NIGHT_YES,
    NIGHT_NO,
    NIGHT_AUTO,
}
