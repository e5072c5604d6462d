package model

import com.dalrera.android.services.authent.ws.asc.AscErrorType

/** An error the ASC answered: its type and the server's message. */
data class WsAuthError(
    val errorCode: AscErrorType,
    val errorMessage: String? = null
)
