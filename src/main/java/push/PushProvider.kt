package push

/**
 * The push provider that issued a token or a message: Firebase (GMS) or HMS.
 */
enum class PushProvider {
    FIREBASE,
    HMS
}
