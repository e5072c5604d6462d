package setup

/**
 * Where the services SDK sends its calls: the services base URL, the CAS sign-in endpoints, and
 * the argument formatted into the URL strings of the sign-in calls. Every member has a default
 * taken from [ServicesSetup.current], so an implementation overrides only what it changes.
 */
interface ServicesSetupDataService {

    val setup: ServicesSetup get() = ServicesSetup.current

    val setupData: ServicesSetup get() = setup

    fun getBaseUrl(): String = setup.baseUrl

    fun getCasEndPoint(): String? = setup.casEndPoint

    fun getCasVipEndPoint(): String? = setup.casVipEndPoint

    fun getCasMailEndPoint(): String? = setup.casMailEndPoint
}

/**
 * One setup of the services endpoints. [token] is the base URL of the sign-in (ASC/OTP) calls,
 * [formatArgument] the host part formatted into their URL strings, [eventSuffix] what the
 * analytics names of the calls end with.
 */
data class ServicesSetup(
    val baseUrl: String,
    val token: String,
    val formatArgument: String,
    val eventSuffix: String,
    val casEndPoint: String?,
    val casVipEndPoint: String?,
    val casMailEndPoint: String?
) {
    companion object {
        /** The local stand-in of the operator's servers; a setting, replaced through [current]. */
        private const val LOCAL_BASE_URL = "http://127.0.0.1:8089/"

        @Volatile
        @JvmStatic
        var current: ServicesSetup = ServicesSetup(
            baseUrl = LOCAL_BASE_URL,
            token = LOCAL_BASE_URL,
            formatArgument = "127.0.0.1:8089",
            eventSuffix = "",
            casEndPoint = LOCAL_BASE_URL + "cas/",
            casVipEndPoint = LOCAL_BASE_URL + "cas/",
            casMailEndPoint = LOCAL_BASE_URL + "cas/"
        )
    }
}
