package app.network2

import ags.AuthResponseBody
import app.ws2.StringPair
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult

interface RequestApi {

    /**
     * Without login and password, the request goes out transparently (the network identifies the
     * line).
     */
    suspend fun fetchRequest(login: String? = null, password: String? = null): DataResult<AuthResponseBody, DataError<*>>

    suspend fun fetchBody(credentials: StringPair): DataResult<AuthResponseBody, DataError<*>>
}
