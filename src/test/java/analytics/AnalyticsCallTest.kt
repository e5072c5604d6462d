/*
 * Runs AnalyticsCall.execute once per outcome, each time with a lambda that makes the call and an
 * event. A success wraps the Retrofit response unchanged. A 404 yields FailureWithResult with
 * HttpError(404) and adds http_code to the event's kvStore next to its existing entries. A thrown
 * IOException is caught and yields Failure with NetworkError.
 */
package analytics

import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.WsResult
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response
import java.io.IOException

class AnalyticsCallTest {

    @Test
    fun mapsTheCallsOutcomeAndReportsIt() = runBlocking {
        val ok = AnalyticsCall.execute({ Response.success("body") }, AnalyticsEvent("ws_ok"))
        assertEquals("body", (ok as WsResult.Success).result.body())

        val refusedEvent = AnalyticsEvent("ws_refused").addToKvStore("login", "0612345678")
        val refused = AnalyticsCall.execute({ Response.error<String>(404, "".toResponseBody(null)) }, refusedEvent)
        assertEquals(DataError.HttpError(404), (refused as WsResult.FailureWithResult).error)
        assertEquals(mapOf("login" to "0612345678", "http_code" to "404"), refusedEvent.kvStore)

        // The type argument is spelled out because a lambda that only throws gives nothing to
        // infer it from.
        val offline = AnalyticsCall.execute<String>({ throw IOException("no route") }, AnalyticsEvent("ws_offline"))
        assertTrue((offline as WsResult.Failure).error is DataError.NetworkError)
    }
}
