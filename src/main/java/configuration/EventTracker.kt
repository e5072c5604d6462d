package configuration

import com.dalrera.android.services.common.api.data.Event
import request.AccountRequest
import response.AccountResponse

/** Where the account SDK reports its screens' events and its sign-ins. */
interface EventTracker {
    fun trackRequest(request: AccountRequest, response: AccountResponse)
    fun trackEvent(event: Event)
}
