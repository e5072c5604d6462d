package privacy.ui

/** A parcours of the consent prompt: still to ask (the SDK requests it) or handled. */
enum class ParcoursStatus { TO_HANDLE, HANDLED }
