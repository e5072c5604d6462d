/*
 * Sends data source fetches to the OtpAuthRepository that getWsProvider returns, after casting
 * each request to WsRequest. A single-record fetch calls requestOtp with the request key, and a
 * keyed fetch calls checkAccount with the request key and the given key. A batch fetch always
 * returns a failure. Every call runs inside withContext(dispatcher()), and the provider lambda is
 * invoked on each call rather than cached here.
 */
package app.ws

import app.auth.AuthOtpError
import app.auth2.OtpAuthRepository
import app.datasource.BaseDataSource
import app.datasource.DataRequest
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * Implementation of [BaseDataSource] linked to the webservice [OtpAuthRepository].
 */
class WsDataSource(
    private val getWsProvider: () -> OtpAuthRepository
) : BaseDataSource() {

    companion object {
        private val logger = LoggerFactory.getLogger(WsDataSource::class.java)
    }

    override suspend fun fetchRecord(request: DataRequest): DataResult<String?, DataError<*>> {
        // The unchecked cast throws ClassCastException if a request of another DataRequest type is
        // passed in.
        return requestSession(request as WsRequest)
    }

    override suspend fun fetchBatch(request: DataRequest): DataResult<List<String?>, DataError<*>> {
        return rejectUnexpected(request as WsRequest)
    }

    override suspend fun fetchByKey(request: DataRequest, key: String): DataResult<Array<String?>, DataError<*>> {
        return requestWithKey(request as WsRequest, key)
    }

    /**
     * Calls the webservice with the key of [request].
     */
    suspend fun requestSession(request: WsRequest) = withContext(dispatcher()) {

        getWsProvider().requestOtp(request.key())
    }

    /**
     * Always fails: this operation is not expected to be called.
     */
    suspend fun rejectUnexpected(request: WsRequest) = withContext(dispatcher()) {
        // Returns the failure without calling the provider, so no webservice request is made.
        DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("should_not_happen", null)))
    }

    suspend fun requestWithKey(request: WsRequest, key: String) = withContext(dispatcher()) {

        getWsProvider().checkAccount(request.key(), key)
    }
}
