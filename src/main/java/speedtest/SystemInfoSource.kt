/*
 * Exposes the router's system information as a cold Flow of Resource states: it emits fetching,
 * then upToDate with the raw response body, or error for web-service and IO failures. Any other
 * exception propagates to the collector. The RouterWebService is created on first collection and
 * reused after that.
 */
package speedtest

import app.navigation2.Resource
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.webservice.RouterWebService
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import java.io.IOException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SystemInfoSource(
    private val application: SelfcareApplication,
) {
    private var webService: RouterWebService? = null

    /**
     * Each collection sends a new "system.getInfo" request.
     */
    fun getSystemInfoFlow(): Flow<Resource<ResponseBody>> = flow {
        emit(Resource.fetching())
        try {
            val content: ResponseBody = getOrCreateWebService().callMethod("system.getInfo")
            emit(Resource.upToDate(content))
        } catch (e: Exception) {
            // Only these two exception types become an error Resource. Everything else, including
            // coroutine cancellation, is rethrown.
            when (e) {
                is WebServiceException, is IOException -> emit(Resource.error(null, e))
                else -> throw e
            }
        }
    }

    private fun getOrCreateWebService(): RouterWebService {
        // The first instance created is cached in webService and returned on every later call.
        return webService ?: RouterWebService(application.clientFactory, application).also {
            webService = it
        }
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(SystemInfoSource::class.java)
    }
}
