/*
 * Keeps poll and status bookkeeping as counters and values in a settings registry under the
 * "services.core" section, and exposes them as flows and LiveData. Database emissions from
 * SunDatabaseProvider drive statusFlow and getPollState. pollFlow combines the poll rows with an
 * in-memory launch-count StateFlow and rereads the stored vote counters on every emission. Votes
 * reported through setCallback are written back as counters and sent to the event tracker as
 * events built from stored user key-value data. User data is read through a cache guarded by a
 * Mutex, which saveData and clearUserData clear after each write, and remote configuration calls,
 * including the feature flags read here, are forwarded to ConfigDataServiceImpl.
 */
package com.dalrera.android.services.core.dataservice.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.KvData
import com.dalrera.android.services.common.api.data.Poll
import com.dalrera.android.services.common.api.data.PollCallback
import com.dalrera.android.services.common.api.data.Status
import com.dalrera.android.services.common.api.data.StatusAction
import app.config5.AppConfig
import app.config5.ServiceRegistry
import com.dalrera.android.services.core.utils.DeviceIdentifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.initstatus.model.RequestType
import org.json.JSONException
import org.json.JSONObject
import app.config.ConfigSource
import poll.repository.EventTracker
import settings.SettingsListener
import android.text.TextUtils
import kotlin.coroutines.CoroutineContext

/**
 * Handles poll (NPS and store vote) state, status display counters and user data storage.
 */
class PollDataServiceImpl(
    private val applicationSettings: AppConfig,
    private val sunDatabaseDataService: () -> SunDatabaseProvider,
    private val sunDataService: () -> AppInitializer,
    private val eventDataService: () -> EventTracker,
    private val remoteConfigDataService: () -> ConfigDataServiceImpl,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : ConfigSource {

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(PollDataServiceImpl::class.java)

        /**
         * Maps a poll callback to a tracking event: the poll type picks the event type and the
         * state type picks the key. Types 1 and 2 differ only in event type, while type 0 records
         * the NPS answer. A poll or state type outside the handled values leaves that part of the
         * builder unset before build is called.
         */
        private fun buildEvent(pollCallback: PollCallback, data: KvData): Event {
            val builder = Event.newBuilder()

            when (pollCallback.getPollType()) {
                1 -> {
                    builder.type("polls_redirect_to_store")
                    when (pollCallback.getStateType()) {
                        0 -> {
                            builder.key("rate_on_store")
                        }
                        // For store redirects, states 1 and 2 both give the same "cancel" key,
                        // whereas the NPS branch below gives them separate keys.
                        1, 2 -> {
                            builder.key("cancel")
                        }
                    }
                }
                2 -> {
                    builder.type("polls_custom_redirect_to_store")
                    when (pollCallback.getStateType()) {
                        0 -> {
                            builder.key("rate_on_store")
                        }
                        1, 2 -> {
                            builder.key("cancel")
                        }
                    }
                }
                0 -> {
                    builder.type("polls_nps")
                    when (pollCallback.getStateType()) {
                        0 -> {
                            // The numeric vote becomes the event key and the comment its value;
                            // each non-empty KvData field is then attached under its own name.
                            builder.key(pollCallback.getVote().toString())
                            builder.value(pollCallback.getComment())
                            if (!TextUtils.isEmpty(data.identity)) {
                                builder.addToKvStore("identity", data.identity)
                            }
                            if (!TextUtils.isEmpty(data.order)) {
                                builder.addToKvStore("order", data.order)
                            }
                            if (!TextUtils.isEmpty(data.idAsc)) {
                                builder.addToKvStore("idAsc", data.idAsc)
                            }
                            if (!TextUtils.isEmpty(data.line)) {
                                builder.addToKvStore("line", data.line)
                            }
                            // Custom entries are copied except those using one of the four names
                            // written just above, so a custom map cannot replace them. Example:
                            // custom entries {"order": "x", "tier": "2"} add only "tier".
                            if (data.customKvMap != null) {
                                for (customKey in data.customKvMap!!.keys) {
                                    if (listOf(
                                            "identity",
                                            "order",
                                            "idAsc",
                                            "line"
                                        ).contains(customKey).not()
                                    ) {
                                        builder.addToKvStore(customKey, data.customKvMap!![customKey])
                                    }
                                }
                            }
                        }
                        1 -> {
                            builder.key("cancel")
                        }
                        2 -> {
                            builder.key("cancel_2")
                        }
                    }
                }
            }

            return builder.build()
        }
    }

    /**
     * Adds one to the stored status display counter, but only when the latest status row has one
     * of the three listed actions. A null database, DAO or status row leaves the counter
     * unchanged, so an absent counter goes from the default 0 to 1.
     */
    private suspend fun countStatusDisplay() {
        val sundb = sunDatabaseDataService().loadDatabase()

        sundb?.identityDao()?.getLatestAppStatus()?.apply {
            if (action == StatusAction.ACTION_UPGRADE_MODE_RECOMMENDED ||
                action == StatusAction.ACTION_NOT_COMPATIBLE ||
                action == StatusAction.ACTION_SHOULD_WORK
            ) {
                val count: Int = ServiceRegistry.getInstance(applicationSettings.context)
                    .getInt("services.core", "status.display.count", 0)
                ServiceRegistry.getInstance(applicationSettings.context)
                    .putInt("services.core", "status.display.count", count + 1)
            }
        }
    }

    /**
     * On each database emission, transformLatest cancels collection of the previous database's
     * status flow and switches to the new one; a null database gives an empty flow until the next
     * emission. Null status rows are dropped. The display counter is reread from the registry for
     * every emitted Status, so a change to the counter alone does not cause an emission.
     */
    fun statusFlow(): Flow<Status> =
        sunDatabaseDataService().observeDatabase()
            .transformLatest { database ->
                emitAll(
                    database?.identityDao()?.observeLatestAppStatus()
                        ?.mapNotNull { status ->
                            status?.let {
                                Status(
                                    it.action,
                                    null,
                                    it.message,
                                    it.url,
                                    ServiceRegistry.getInstance(applicationSettings.context)
                                        .getInt("services.core", "status.display.count", 0),
                                    it.count
                                )
                            }
                        }
                        ?.flowOn(Dispatchers.IO)
                        ?: emptyFlow()
                )
            }

    /**
     * Set to true by dismiss and back to false by incrementActivityLaunch; isActive returns it.
     */
    private var started: Boolean = false

    /**
     * Resets the status display counter.
     */
    private fun resetStatusCount() {
        // Once the entry is removed, countStatusDisplay and statusFlow read the default 0 again.
        ServiceRegistry.getInstance(applicationSettings.context)
            .remove("services.core", "status.display.count")
    }

    /**
     * Clear counters used to trigger polls
     */
    private fun resetLaunchVotes() {
        // After removal, pollFlow reads -1 for the vote and the proposed launches, and
        // incrementActivityLaunch restarts counting from 1. The proposal timestamps and the store
        // campaign values are not removed.
        ServiceRegistry.getInstance(applicationSettings.context)
            .remove(
                "services.core",
                "activity.launch",
                "poll.npsVote",
                "poll.launchVoteNpsProposed",
                "poll.launchVoteStoreProposed"
            )
    }

    /**
     * Records when a poll was answered by storing the current launch count and time, which
     * pollFlow reads back. Store polls (types 1 and 2) also set the enabling date to -1. NPS polls
     * (type 0) store the vote only for state type 0. Example: with activity.launch at 12, an NPS
     * answer of 9 in state 0 stores launchVoteNpsProposed=12 and npsVote=9.
     */
    private fun saveVoteCallback(callback: PollCallback) {
        val cLaunch = ServiceRegistry.getInstance(applicationSettings.context)
            .getInt("services.core", "activity.launch", 0)

        when (callback.getPollType()) {
            1, 2 -> {
                // the user chose the store vote, store the current launch count and the proposal time
                ServiceRegistry.getInstance(applicationSettings.context)
                    .putInt(
                        "services.core",
                        "poll.launchVoteStoreProposed",
                        cLaunch
                    )

                ServiceRegistry.getInstance(applicationSettings.context)
                    .putLong(
                        "services.core",
                        "poll.launchVoteStoreProposedTs",
                        System.currentTimeMillis()
                    )

                // Indicate a store review has already been triggered at some point
                ServiceRegistry.getInstance(applicationSettings.context)
                    .putLong(
                        "services.core",
                        "poll.voteStoreEnablingDate",
                        -1L
                    )
            }
            0 -> {
                ServiceRegistry.getInstance(applicationSettings.context)
                    .putInt(
                        "services.core",
                        "poll.launchVoteNpsProposed",
                        cLaunch
                    )
                ServiceRegistry.getInstance(applicationSettings.context)
                    .putLong(
                        "services.core",
                        "poll.launchVoteNpsProposedTs",
                        System.currentTimeMillis()
                    )

                when (callback.getStateType()) {
                    0 -> {
                        ServiceRegistry.getInstance(applicationSettings.context)
                            .putInt(
                                "services.core",
                                "poll.npsVote",
                                callback.getVote()
                            )
                    }
                }
            }
        }
    }

    /**
     * Every settings change resets the status display counter, and when updated is true the launch
     * and vote counters are cleared as well. The work runs on a new scope combined with
     * NonCancellable, so cancellation does not interrupt it. Only this class can replace the
     * listener.
     */
    var settingsListener: SettingsListener = SettingsListener { updated ->
        CoroutineScope(dispatcherIO + NonCancellable).launch {
            resetStatusCount()

            if (updated) {
                resetLaunchVotes()
            }
        }
    }
        private set

    fun setVoteConfig(keyValueMap: Map<String, String?>) {
        // The campaign counts as changed when no campaign id is given, either because the key is
        // missing or its value is null. Otherwise the new id is stored and compared with the
        // previous one. Example: stored "A" and incoming "A" give false, so every other key is
        // skipped; incoming "B" gives true.
        val campaignChanged = keyValueMap["voteStoreCampaign"]?.let {
            val prevCampaignId = ServiceRegistry.getInstance(applicationSettings.context)
                .getString("services.core", "poll.voteStoreCampaignId", null)
            ServiceRegistry.getInstance(applicationSettings.context)
                .putString(
                    "services.core",
                    "poll.voteStoreCampaignId",
                    it
                )

            prevCampaignId != it
        } ?: true

        if (campaignChanged) {
            // A value that fails to parse is skipped, and the stored value stays. Both
            // voteStoreActivationDate and voteStoreEnabling write the same enabling date, so when
            // both apply, the entry iterated last decides the stored date.
            for (entry in keyValueMap.entries) {
                when (entry.key) {
                    "voteStoreDuration" -> {
                        entry.value?.toIntOrNull()?.let {
                            ServiceRegistry.getInstance(applicationSettings.context)
                                .putInt(
                                    "services.core",
                                    "poll.voteStoreDuration",
                                    it
                                )
                        }
                    }
                    "voteStoreActivationDate" -> {
                        entry.value?.toLongOrNull()?.let {
                            ServiceRegistry.getInstance(applicationSettings.context)
                                .putLong(
                                    "services.core",
                                    "poll.voteStoreEnablingDate",
                                    it
                                )

                        }
                    }
                    "voteStoreScenario" -> {
                        entry.value?.toIntOrNull()?.let {
                            ServiceRegistry.getInstance(applicationSettings.context)
                                .putInt(
                                    "services.core",
                                    "poll.voteStoreScenario",
                                    it
                                )
                        }
                    }
                    "voteStoreEnabling" -> {
                        // Only a value parsed strictly as "true" reaches the write. Other
                        // strings leave the date untouched.
                        entry.value?.toBooleanStrictOrNull()?.takeIf { it }?.let {
                            ServiceRegistry.getInstance(applicationSettings.context)
                                .putLong(
                                    "services.core",
                                    "poll.voteStoreEnablingDate",
                                    System.currentTimeMillis()
                                )
                        }
                    }
                    "voteStoreCampaign" -> {
                        // already handled above
                    }
                }
            }
        }
    }

    /**
     * Runs on a new scope, so it returns before the work is done. Counters are saved first, then
     * the event is built from KvData read straight from the registry rather than from kvDataCache,
     * and handed to the event tracker.
     */
    fun setCallback(pollCallback: PollCallback) {
        CoroutineScope(dispatcherIO).launch {
            saveVoteCallback(pollCallback)

            val event: Event = buildEvent(pollCallback, loadKvData())

            eventDataService().onEvent(event)
        }
    }

    /**
     * Reads a remote boolean value, falling back to [default] when missing or invalid.
     */
    suspend fun getFeatureFlag(key: String, default: Boolean): Boolean {
        // toBooleanStrictOrNull accepts only the exact strings "true" and "false", so values such
        // as "TRUE" or "1" fall back to default.
        return fetchValue(key)?.toBooleanStrictOrNull() ?: default
    }

    /**
     * Reads a remote integer value, falling back to [default] when missing or invalid.
     */
    suspend fun getIntFeatureFlag(key: String, default: Int): Int {
        return fetchValue(key)?.toIntOrNull() ?: default
    }

    /**
     * Parses the JSON stored under key.user.data into a builder. A null, empty or malformed string
     * leaves the builder untouched, so the result is whatever an empty builder builds.
     */
    fun loadKvData(): KvData {
        val builder: KvData.Builder = KvData.newBuilder()

        // read existing data from the settings store
        try {
            val previousDataStr =
                ServiceRegistry.getInstance(applicationSettings.context)
                    .getString("services.core", "key.user.data", null)

            if (previousDataStr != null && !TextUtils.isEmpty(previousDataStr)) {
                builder.fromJson(
                    JSONObject(previousDataStr)
                )
            }
        } catch (e: JSONException) {
            // malformed stored data is ignored
        }
        return builder.build()
    }

    /**
     * Latest activity launch count
     */
    private val activityLaunchCount = MutableStateFlow<Int>(-1)

    /**
     * Stores the launch count plus one and pushes it into activityLaunchCount, which makes
     * pollFlow and activityLaunchFlow emit again. Example: a stored 4 becomes 5, and 5 is emitted.
     * The started flag is cleared at the end.
     */
    suspend fun incrementActivityLaunch() {
        val new = ServiceRegistry.getInstance(applicationSettings.context)
            .getInt("services.core", "activity.launch", 0) + 1

        ServiceRegistry.getInstance(applicationSettings.context)
            .putInt(
                "services.core",
                "activity.launch",
                new
            )
        activityLaunchCount.emit(new)
        started = false
    }

    /**
     * Emits the activity launch count, never below the stored one
     */
    fun activityLaunchFlow(): Flow<Int> {
        // The StateFlow starts at -1, so before the first increment the stored count is emitted
        // instead. Example: a StateFlow value of -1 with a stored 7 emits 7, and a StateFlow value
        // of 8 with a stored 7 emits 8.
        return activityLaunchCount
            .map {
                val result = ServiceRegistry.getInstance(applicationSettings.context)
                    .getInt("services.core", "activity.launch", 0)

                it.takeIf { it > result } ?: result
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * For each database, observes the NPS and redirect row, and fetches the five feature flags
     * again for every row emission. A null row emits a placeholder Poll with voting disabled, but
     * only when an INIT_APP result exists; otherwise mapNotNull drops it. distinctUntilChanged
     * suppresses equal consecutive Polls, and a null database or DAO gives an empty flow.
     */
    private fun getPollState(): Flow<Poll> =
        sunDatabaseDataService().observeDatabase()
            .transformLatest { database ->
                emitAll(
                    database?.let { db ->
                        db.identityDao()?.observeNpsAndRedirect()
                            ?.mapNotNull { redirect ->
                                if (redirect != null) {
                                    Poll(
                                        redirect.nps,
                                        redirect.redirectToStore,
                                        npsEnabled = getFeatureFlag("enableVoteNps", true),
                                        storeVote = getFeatureFlag("enableVoteStore", true),
                                        autoRate = !getFeatureFlag("enableVoteV2", true),
                                        showPollFrequencyInDays = getIntFeatureFlag("voteNpsPeriodInDays", 150),
                                        windowInDays = getIntFeatureFlag("voteNpsWindowInDays", 7)
                                    )
                                } else {
                                    // no poll settings yet: only expose a poll once the app init request exists
                                    db.realtimeTagDao().getLatestWsResult(RequestType.INIT_APP)?.let {
                                        Poll(
                                            -1,
                                            -1,
                                            npsEnabled = false,
                                            storeVote = false,
                                            showPollFrequencyInDays = 0,
                                            windowInDays = 0,
                                            autoRate = true
                                        )
                                    }
                                }
                            }
                            ?.flowOn(Dispatchers.IO)
                            ?.distinctUntilChanged()
                    } ?: emptyFlow()
                )
            }

    /**
     * Combines the stored poll settings with the activity launch count and local vote counters
     */
    fun pollFlow(): Flow<Poll> {
        // combine emits only after both sources have a value, then again whenever either changes.
        // activityLaunchCount starts at -1, so launchCount stays -1 until incrementActivityLaunch
        // runs, and unlike activityLaunchFlow no stored value is substituted. The counters and
        // config values are read on each emission, so writing them alone does not make this flow
        // emit.
        return combine(getPollState(), activityLaunchCount) { poll, launchCount ->
            val npsVote = ServiceRegistry.getInstance(applicationSettings.context)
                .getInt("services.core", "poll.npsVote", -1)
            val npsProposedLaunch = ServiceRegistry.getInstance(applicationSettings.context)
                .getInt("services.core", "poll.launchVoteNpsProposed", -1)
            val storeProposedLaunch = ServiceRegistry.getInstance(applicationSettings.context)
                .getInt("services.core", "poll.launchVoteStoreProposed", -1)
            val npsProposedTs = getLaunchVoteNpsProposedTs()
            val storeProposedTs = getLaunchVoteStoreProposedTs()
            val deviceId = DeviceIdentifier.getDeviceId(applicationSettings.context)
            // Int multiplication wraps on overflow, and a null device id makes the product 0.
            val deviceHash = applicationSettings.context.packageName.hashCode() * (deviceId?.hashCode() ?: 0)
            val storeEnablingDate = ServiceRegistry.getInstance(applicationSettings.context)
                .getLong("services.core", "poll.voteStoreEnablingDate", -1L)
            val storeDuration = ServiceRegistry.getInstance(applicationSettings.context)
                .getInt("services.core", "poll.voteStoreDuration", -1)
            val storeScenario = ServiceRegistry.getInstance(applicationSettings.context)
                .getInt("services.core", "poll.voteStoreScenario", -1)

            poll.copy(
                launchCount = launchCount,
                npsVote = npsVote,
                npsProposedLaunch = npsProposedLaunch,
                npsProposedTimestamp = npsProposedTs,
                storeProposedLaunch = storeProposedLaunch,
                storeProposedTimestamp = storeProposedTs,
                deviceHash = deviceHash,
                voteProtectionInDays = getDefaultVoteProtection(),
                storeEnablingDate = storeEnablingDate,
                storeDuration = storeDuration,
                storeScenario = storeScenario
            )
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Observe the poll state.
     */
    fun observeVotes(): LiveData<Poll?> {
        // asLiveData collects pollFlow only while the LiveData has active observers.
        return pollFlow().asLiveData()
    }

    /**
     * The started flag is set at once on the caller's thread, while the counter update runs later
     * on a background scope that cannot be cancelled.
     */
    fun dismiss() {
        started = true
        CoroutineScope(dispatcherIO + NonCancellable).launch {
            countStatusDisplay()
        }
    }

    suspend fun sendVote(): Boolean {
        // Returns false when the remote value is missing or is not exactly "true" or "false".
        return getFeatureFlag("welbevia_handle_vote_store", false)
    }

    /**
     * Observe the activity launch count.
     */
    fun observeErrors(): LiveData<Int> {
        // The value is the launch count from activityLaunchFlow, so it is never below the stored
        // count.
        return activityLaunchFlow().asLiveData()
    }

    /**
     * Each of these overrides resolves the config service through the provider lambda on every
     * call and passes the arguments through unchanged.
     */
    override suspend fun fetchConfiguration() =
        remoteConfigDataService().fetchConfiguration()

    override fun observeConfiguration(key: String, namespace: String?) =
        remoteConfigDataService().observeConfiguration(key, namespace)

    override suspend fun fetchValue(key: String, namespace: String?) =
        remoteConfigDataService().fetchValue(key, namespace)

    override fun getConfigValue(key: String, namespace: String?, defaultValue: String?) =
        remoteConfigDataService().getConfigValue(key, namespace, defaultValue)

    override fun getCurrentConfigurationFromCache(key: String, section: String?) =
        remoteConfigDataService().getCurrentConfigurationFromCache(key, section)

    /**
     * Get the date of the last store vote request
     */
    suspend fun getLaunchVoteStoreProposedTs(): Long {
        return ServiceRegistry.getInstance(applicationSettings.context)
            .getLong("services.core", "poll.launchVoteStoreProposedTs", -1L)
    }

    suspend fun getLaunchVoteNpsProposedTs(): Long {
        return ServiceRegistry.getInstance(applicationSettings.context)
            .getLong("services.core", "poll.launchVoteNpsProposedTs", -1L)
    }


    /**
     * Writes a null string under the mutex and drops the cache, so the next getKvData reloads from
     * the registry. The launch is asynchronous, so the clear happens after this method returns.
     */
    fun clearUserData() {
        CoroutineScope(dispatcherIO + NonCancellable).launch {
            userDataMutex.withLock {
                ServiceRegistry.getInstance(applicationSettings.context)
                    .putString(
                        "services.core",
                        "key.user.data",
                        null
                    )
                kvDataCache = null
            }
        }
    }

    /**
     * Holds the KvData last loaded by getKvData, and null means it must be reloaded. The shown
     * code reads and writes it only while holding userDataMutex.
     */
    private var kvDataCache: KvData? = null

    private val userDataMutex = Mutex()

    /**
     * On a cache miss, loads from the registry on the IO dispatcher and keeps the result. Later
     * calls return that same instance until saveData or clearUserData resets the cache.
     */
    suspend fun getKvData(): KvData = withContext(Dispatchers.IO) {
        userDataMutex.withLock {
            kvDataCache
                ?: run {
                    loadKvData().also {
                        kvDataCache = it
                    }
                }
        }
    }

    fun isActive(): Boolean = started

    /**
     * Defaults to 30 days when the remote value is missing or not an integer.
     */
    suspend fun getDefaultVoteProtection(): Int =
        getIntFeatureFlag("voteProtectionInDays", 30)

    /**
     * Reads, merges and writes while holding userDataMutex, so overlapping saveData and
     * clearUserData calls run one after another. Keys in the new data override stored keys of the
     * same name, and stored keys absent from it are kept. The cache is cleared afterwards, so the
     * next getKvData returns the merged result.
     */
    fun saveData(kvData: KvData) {

        CoroutineScope(dispatcherIO + NonCancellable).launch {
            userDataMutex.withLock {
                val builder: KvData.Builder = KvData.newBuilder()

                // read existing data from the settings store
                try {
                    val previousDataStr = ServiceRegistry.getInstance(applicationSettings.context)
                        .getString("services.core", "key.user.data", null)

                    if (previousDataStr != null && !TextUtils.isEmpty(previousDataStr)) {
                        builder.fromJson(JSONObject(previousDataStr))
                    }
                } catch (e: JSONException) {
                    // malformed stored data is ignored
                }

                // merge the new data over the stored one
                val kvData = builder
                    .addOrOverrideData(kvData)
                    .build()

                // save data
                ServiceRegistry.getInstance(applicationSettings.context)
                    .putString(
                        "services.core",
                        "key.user.data",
                        kvData.createJsonObject().toString()
                    )

                kvDataCache = null
            }
        }
    }
}
