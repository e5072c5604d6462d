package app.attest.api

import attest.SfrAttest
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult

/**
 * Hands out the app's attestation token, cached until shortly before it expires.
 */
interface TokenProvider {

    suspend fun getToken(): DataResult<SfrAttest, DataError<*>>

    /** Forgets the cached token and the integrity provider. */
    suspend fun clear()
}
