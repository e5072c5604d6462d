package app.welbevia

import okhttp3.OkHttpClient
import poll.repository.EventTracker

/** What the app hands the in-app messaging: its client, its statistics, its session and settings. */
interface DataServiceCallback {
    /** The app's client, whose settings the messaging's client starts from. */
    fun getClient(): OkHttpClient

    /** Whether the device's and user's identifiers may be sent. */
    fun isEnabled(): Boolean

    /** The user's consent string, sent with an event. */
    fun getHostValue(): String?

    /** The analytics user id, sent with an event. */
    fun getEventName(): String?

    /** Where the calls' results are reported. */
    fun getResultHandler(): EventTracker

    /** Where the messaging's own events are reported. */
    fun getEventReporter(): EventTracker

    fun getConfiguration(): Configuration

    /** Whether a line is signed in. */
    fun getConfigValue(): Boolean

    fun getUserId(): String?

    fun getLine(): String?

    /** The value of a campaign's parameter [name] the app knows, null if none. */
    fun getEventParameter(name: String): String?

    /** The app's remote settings and in-app vote history, as the messaging reads them. */
    interface Configuration {
        fun getValue(key: String): String?

        fun isInAppVoteEnabled(): Boolean

        fun getLastInAppVoteTimestamp(): Long

        fun getLastRatingTimestamp(): Long

        /** The fewest days between two vote proposals; negative: no minimum. */
        fun getMinDaysBetweenProposals(): Int
    }
}

/** The in-app messaging's settings: the screens that show no message. */
interface DataServiceConfig {
    fun getExcludedScreens(): Collection<String>
}
