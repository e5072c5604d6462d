package model

/** The kinds of in-app message a screen can show; each has its own slot on the screen. */
enum class MessageType {
    BANNER,
    POPUP,
    CUSTOM,
    IN_APP_VOTE,
}
