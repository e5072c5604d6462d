package mapping

import auth.errors.PasswordErrorCode

/** The password web service's error code as the app knows it; OTHER for a code it does not know. */
fun String.toPasswordErrorCode(): PasswordErrorCode =
    PasswordErrorCode.entries.firstOrNull { it.name == this } ?: PasswordErrorCode.OTHER
