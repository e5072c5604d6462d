package app.nps2

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.GroupLockStatus
import com.dalrera.android.services.common.api.data.LockResponse
import com.dalrera.android.services.common.api.data.LockStatus
import com.dalrera.android.services.common.api.data.Poll
import com.dalrera.android.services.common.api.data.PollCallback
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import proposal.ProposalError
import proposal.ProposalReason
import proposal.VoteOutcome
import provider.AnalyticsHolder
import provider.AppServices
import provider.PollHolder
import voteresources.LockKeys
import resources.StringRes2
import votestore.VoteConfigLoader

/**
 * ViewModel quản lý việc đề xuất NPS và vote Store theo poll.
 * Mỗi lần hiện UI đều đi qua lock, và các lần không lấy được lock được ghi analytics.
 */
class VotePromptViewModel(application: Application) : AndroidViewModel(application) {

    /** Điều kiện quyết định poll có hiện ra UI hay không. */
    companion object ProposalEvaluator {
        private val LOG = org.slf4j.LoggerFactory.getLogger(VotePromptViewModel::class.java)

        /**
         * Đánh giá đề xuất NPS theo chế độ legacy, dựa trên số lần hoạt động.
         */
        private fun legacyNpsProposal(poll: Poll):DataResult<Unit, Any> {
            // When Store was already proposed, NPS waits a further |nps - redirectToStore|
            // activities past that point. Example: nps 5, redirectToStore 10 and Store proposed at
            // 12 give max(5, 12 + 5) = 17.
            val activityCountForNpsProposal = if (poll.storeProposedLaunch > 0)
                max(poll.nps, poll.storeProposedLaunch + abs(poll.nps - poll.redirectToStore))
            else
                poll.nps

            return if (poll.launchCount < activityCountForNpsProposal)
                DataResult.Failure(ProposalError.Reason(ProposalReason.LOW_COUNT))
            else if (!poll.npsEnabled)
                DataResult.Failure(ProposalError.Reason(ProposalReason.DISABLE))
            else if (poll.npsProposedLaunch >= 0)
                DataResult.Failure(ProposalError.Reason(ProposalReason.COUNT_PROTECTION))
            else
                DataResult.Success(Unit)
        }

        /**
         * Đánh giá đề xuất NPS theo cửa sổ ngày, cấu hình và độ trễ bảo vệ.
         */
        private suspend fun evaluateNpsProposalAsync(
            poll: Poll,
            resources: Resources?,
            loadVoteProtectingTimestamp: suspend () -> Long?
        ):DataResult<Unit, Any> {
            // The first failing check decides the reported reason. Here the protection delay,
            // which calls the loader, runs before the activity count; the Store path checks the
            // count first.
            return if(!isWithinNpsWindow(poll, resources))
                DataResult.Failure(ProposalError.Reason(ProposalReason.BAD_PERIOD))
            else if (!poll.npsEnabled)
                DataResult.Failure(ProposalError.Reason(ProposalReason.DISABLE))
            else if (!poll.areTimestampCompatibleWithProposal())
                DataResult.Failure(ProposalError.Reason(ProposalReason.TIME_PROTECTION))
            else if (!checkProtectionDelay(poll, loadVoteProtectingTimestamp))
                DataResult.Failure(ProposalError.Reason(ProposalReason.TIME_PROTECTION))
            else if (poll.launchCount < poll.nps)
                DataResult.Failure(ProposalError.Reason(ProposalReason.LOW_COUNT))
            else DataResult.Success(Unit)
        }

        /**
         * Legacy mode uses activity counts only and never reads resources or the timestamp loader.
         */
        private suspend fun selectNpsProposal(
            poll: Poll,
            resources: Resources?,
            loadVoteProtectingTimestamp: suspend () -> Long?
        ):DataResult<Unit, Any> =
            if(poll.autoRate) legacyNpsProposal(poll)
            else evaluateNpsProposalAsync(poll, resources, loadVoteProtectingTimestamp)


        /**
         * Đánh giá đề xuất Store theo chế độ legacy, dựa trên số lần hoạt động và điểm NPS.
         */
        private fun legacyStoreProposal(poll: Poll, vote: Int):DataResult<Unit, Any> {
            // This mirrors the NPS rule. Example: nps 5, redirectToStore 10 and NPS proposed at 7
            // give max(10, 7 + 5) = 12.
            val activityCountForVoteStoreProposal = if (poll.npsProposedLaunch > 0)
                max(poll.redirectToStore, poll.npsProposedLaunch + abs(poll.nps - poll.redirectToStore))
            else
                poll.redirectToStore

            return if (poll.launchCount < activityCountForVoteStoreProposal)
                DataResult.Failure(ProposalError.Reason(ProposalReason.LOW_COUNT))
            else if (!poll.storeVote)
                DataResult.Failure(ProposalError.Reason(ProposalReason.DISABLE))
            else if (poll.storeProposedLaunch >= 0)
                DataResult.Failure(ProposalError.Reason(ProposalReason.COUNT_PROTECTION))
            else if (poll.npsProposedLaunch >= 0 && poll.nps < poll.redirectToStore && poll.npsVote < vote)
                DataResult.Failure(ProposalError.Reason(ProposalReason.NPS_LEVEL))
            else DataResult.Success(Unit)
        }

        /**
         * Evaluate the Store Proposal
         */
        private suspend fun evaluateStoreProposal(
            poll: Poll,
            loadVoteProtectingTimestamp: suspend () -> Long?
        ) : DataResult<Unit, Any> {
            // A missing or expired vote date reports NOT_REGISTERED, which also suppresses the
            // detail analytics event.
            return if (!isVoteStoreWithinPeriod(poll))
                DataResult.Failure(ProposalError.Reason(ProposalReason.NOT_REGISTERED))
            else if (!poll.storeVote)
                DataResult.Failure(ProposalError.Reason(ProposalReason.DISABLE))
            else if (!poll.areTimestampCompatibleWithProposal())
                DataResult.Failure(ProposalError.Reason(ProposalReason.TIME_PROTECTION))
            else if(poll.launchCount < poll.redirectToStore)
                DataResult.Failure(ProposalError.Reason(ProposalReason.LOW_COUNT))
            else if (!checkProtectionDelay(poll, loadVoteProtectingTimestamp))
                DataResult.Failure(ProposalError.Reason(ProposalReason.TIME_PROTECTION))
            else DataResult.Success(Unit)
        }

        /**
         * vote only affects the legacy rules.
         */
        private suspend fun selectStoreProposal(
            poll: Poll,
            vote: Int,
            loadVoteProtectingTimestamp: suspend () -> Long?
        ) : DataResult<Unit, Any> =
            if(poll.autoRate) legacyStoreProposal(poll, vote)
            else evaluateStoreProposal(poll, loadVoteProtectingTimestamp)

        private fun isVoteStoreWithinPeriod(
            poll: Poll
        ) : Boolean {
            val voteRegisteredTimestamp = poll.storeEnablingDate.toLong()
            if (voteRegisteredTimestamp < 0L) return false

            val proposalInterval = poll.storeDuration
            // A non-positive period means a registered vote date never expires.
            if (proposalInterval <= 0) return true

            val deltaInMs = System.currentTimeMillis() - voteRegisteredTimestamp
            // The 24L literal keeps the product Long. For example, 30 days is 2,592,000,000 ms,
            // which is above Int.MAX_VALUE.
            val proposalIntervalInMs = proposalInterval * 24L * 60 * 60 * 1000 // day to ms

            // A vote date in the future gives a negative delta and fails, the same as one older
            // than the period.
            return 0 <= deltaInMs && deltaInMs <= proposalIntervalInMs
        }

        private fun isWithinNpsWindow(poll: Poll, resources: Resources?): Boolean {
            val proposalPeriod = poll.showPollFrequencyInDays
            // Unlike the Store period, a non-positive NPS period or window never allows the
            // proposal.
            if (proposalPeriod <= 0) return false

            val windowSize = poll.windowInDays
            if (windowSize <= 0) return false

            val currentTime = System.currentTimeMillis()
            // This counts whole days since the Unix epoch, so the slot changes at UTC midnight,
            // not local midnight.
            val currentDay = currentTime / (24 * 60 * 60 * 1000) // day (abs)
            // Each poll id maps to a fixed slot in 0 until proposalPeriod. For example, id 47 with
            // period 30 gives slot 17.
            val defaultDayOfProposal = abs(poll.deviceHash) % proposalPeriod // day (rel)

            // ANALYTICS
            resources?.let {
                // This event is sent on every evaluation that gets past both size checks, before
                // the result is known. It is skipped when resources is null.
                AnalyticsHolder.tracker().track(
                    Event.newBuilder()
                        .type(it.getString(StringRes2.EVENT_TYPE))
                        .key(it.getString(StringRes2.WINDOW_KEY))
                        .value(defaultDayOfProposal.toString())
                        .addToKvStore(it.getString(StringRes2.WINDOW_DAY_KEY), (currentDay % proposalPeriod).toString())
                        .build()
                )
            }

            // The window covers windowSize days starting today, counted modulo proposalPeriod, and
            // passes when the poll's default day falls inside it. Example with period 30 and
            // window 5: today's slot 10 covers 10..14, so both bounds must hold. Today's slot 28
            // covers 28, 29, 0, 1, 2, because 28 + 5 - 1 = 32 wraps, so either bound is enough.
            return if (windowSize >= proposalPeriod) true
            else if ((currentDay % proposalPeriod) + windowSize - 1 >= proposalPeriod) {
                (defaultDayOfProposal >= (currentDay % proposalPeriod))
                        .or (defaultDayOfProposal <= ((currentDay + windowSize - 1) % proposalPeriod))
            } else {
                (defaultDayOfProposal >= (currentDay % proposalPeriod))
                        .and (defaultDayOfProposal <= ((currentDay + windowSize - 1) % proposalPeriod))
            }
        }

        private suspend fun checkProtectionDelay(
            poll: Poll,
            loadVoteProtectingTimestamp: suspend () -> Long?
        ) : Boolean {
            val protectingDelayBeforeNewProposalInDays = poll.voteProtectionInDays
            // Zero does not disable the check; it still blocks while the stored timestamp is not
            // in the past.
            if (protectingDelayBeforeNewProposalInDays < 0) return true // disable protection

            val protectionDelayInMs = protectingDelayBeforeNewProposalInDays * 24L * 60 * 60 * 1000
            val lastTime = loadVoteProtectingTimestamp()

            // A missing timestamp passes the check.
            return if (lastTime == null) true
            else (System.currentTimeMillis() - lastTime).takeIf { it <= protectionDelayInMs } == null
        }

        /**
         * 2 process :
         * - Managing Ask NPS
         * - Managing Ask Vote Store
         */
        suspend fun evaluatePoll(
            poll: Poll,
            vote: Int,
            resources: Resources?,
            requestStoreProposal: suspend () -> DataResult<Unit, Any>,
            requestNPSProposalAsync: suspend () -> DataResult<Unit, Any>,
            voteProtectingTimestamp: suspend () -> Long?
        ) : VoteOutcome {

            // MANAGING ASK NPS
            val npsProposal = selectNpsProposal(poll, resources, voteProtectingTimestamp)
                .takeIf { it !is DataResult.Success }
                ?: requestStoreProposal()

            // MANAGING ASK VOTE STORE
            val storeProposal = selectStoreProposal(poll, vote, voteProtectingTimestamp)
                .takeIf { it !is DataResult.Success }
                ?: requestNPSProposalAsync()

            // ANALYTICS
            resources?.let {
                // The anonymous value is the error key only when the Store result is a Message
                // failure, such as the "use_iam" failure built in handlePoll; otherwise it is
                // null.
                AnalyticsHolder.tracker().track(
                    Event.newBuilder()
                        .type(it.getString(StringRes2.EVENT_TYPE))
                        .key(it.getString(StringRes2.SUMMARY_KEY))
                        .value(
                            it.getString(
                                StringRes2.SUMMARY_FORMAT,
                                describeErrorMessage(it, npsProposal),
                                describeSuccessOrFailure(it, storeProposal)
                            )
                        )
                        .addAnonymousToKvStore(
                            it.getString(StringRes2.ANONYMOUS_KV_KEY),
                            extractErrorMessage(storeProposal)
                        )
                        .build()
                )

                // describeErrorDetail returns null only for a NOT_REGISTERED reason, so that case
                // sends no detail event. A success still sends the default text.
                describeErrorDetail(it, storeProposal)?.let { detail ->
                    AnalyticsHolder.tracker().track(
                        Event.newBuilder()
                            .type(it.getString(StringRes2.EVENT_TYPE))
                            .key(it.getString(StringRes2.NPS_DETAIL_KEY))
                            .value(detail)
                            .addAnonymousToKvStore(
                                it.getString(StringRes2.ANONYMOUS_KV_KEY),
                                extractErrorMessage(storeProposal)
                            )
                            .build()
                    )
                }
            }

            // SELECT SCENARIO
            return if (npsProposal is DataResult.Success && storeProposal is DataResult.Success)
                // When both pass, the proposal with the lower activity threshold is shown; equal
                // thresholds go to Store.
                if(poll.nps < poll.redirectToStore) VoteOutcome.SHOW_VOTE_NPS
                else VoteOutcome.SHOW_VOTE_STORE
            else if(npsProposal is DataResult.Success) VoteOutcome.SHOW_VOTE_NPS
            else if(storeProposal is DataResult.Success) VoteOutcome.SHOW_VOTE_STORE
            else VoteOutcome.NO_ACTION
        }

        private fun describeSuccessOrFailure(
            resources: Resources?,
            result: DataResult<Unit, Any>
        ) : String = when(result){
            is DataResult.Success -> resources?.getString(StringRes2.DEFAULT_TEXT) ?: ""
            is DataResult.Failure -> when(val error = result.error) {
                is ProposalError.Message -> resources?.getString(StringRes2.MESSAGE_TEXT) ?: error.text()
                is ProposalError.Reason ->
                    resources?.getString(StringRes2.REASON_WITH_ARG, error.reason().toString())?:error.reason().toString()
                else -> error.toString()
            }
        }

        private fun describeErrorMessage(
            resources: Resources?,
            result: DataResult<Unit, Any>
        ) : String = when(result){
            is DataResult.Success -> resources?.getString(StringRes2.DEFAULT_TEXT) ?: ""
            is DataResult.Failure -> when(val error = result.error) {
                is ProposalError.Message -> resources?.getString(StringRes2.MESSAGE_WITH_ARG, error.text()) ?: error.text()
                is ProposalError.Reason -> resources?.getString(StringRes2.REASON_FORMAT, error.reason().toString()) ?: error.reason().toString()
                else -> error.toString()
            }
        }

        private fun describeErrorDetail(
            resources: Resources?,
            result: DataResult<Unit, Any>
        ) : String? = when(result){
            is DataResult.Success -> resources?.getString(StringRes2.DEFAULT_TEXT) ?: ""
            is DataResult.Failure -> when(val error = result.error) {
                is ProposalError.Message -> resources?.getString(StringRes2.MESSAGE_WITH_ARG, error.text()) ?: error.text()
                is ProposalError.Reason -> {
                    // Reason.NOT_REGISTERED không sinh chi tiết
                    error.reason().takeIf { it != ProposalReason.NOT_REGISTERED }?.toString()?.let { reason ->
                        resources?.getString(StringRes2.REASON_FORMAT, reason) ?: reason
                    }
                }
                else -> error.toString()
            }
        }

        private fun extractErrorMessage(
            result: DataResult<Unit, Any>?
        ) : String? = when(result){
            is DataResult.Failure -> when(val error = result.error) {
                is ProposalError.Message -> error.key()
                else -> null
            }

            else -> null
        }
    }

    sealed interface ViewModelEvent {
        data object PromoteDialogLaunchPlayStoreEvent : ViewModelEvent
        /**
         * message is a string resource id and duration is a Toast length, as sent by submitNps.
         */
        data class ShowToastEvent(val message: Int, val duration: Int) : ViewModelEvent
    }

    // === State ===

    /** Job đang theo dõi lock của NPS để mở dialog khi lock được giải. */
    private var npsLockJob: Job? = null

    /** Kênh sự kiện một lần gửi lên UI (mở Play Store, toast). */
    private val eventChannel = Channel<ViewModelEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to one collector only and never replays it.
     */
    val events = eventChannel.receiveAsFlow()

    // === UI states ===

    /** Lời gọi đề xuất NPS nhận từ [observePolls]; chạy khi poll đủ điều kiện đề xuất NPS. */
    private var voteRequest: suspend () -> DataResult<Unit, Any> = { DataResult.Success(Unit) }

    /** Lời gọi chạy khi poll đủ điều kiện đề xuất, nhận từ [observePolls]. */
    private var npsRequest: suspend () -> DataResult<Unit, Any> = { DataResult.Success(Unit) }

    /** Cờ hiển thị hộp hỏi Store khi kịch bản vote-store khác 0. */
    private val _npsPromptVisible = MutableStateFlow(false)
    val npsPromptVisible: StateFlow<Boolean> get() = _npsPromptVisible.asStateFlow()

    /** Callback dialog đề xuất NPS: confirm mở màn chấm điểm NPS, dismiss hủy poll. */
    val npsCallback = object : NpsPromoteDialogCallbacks {
        // Confirm only swaps the dialog for the rating screen and keeps the VOTE_PROMPT lock;
        // submitNps or cancelNpsScreen releases it later.
        override fun onConfirm() {
            _npsDialogVisible.value = false
            _storePromptVisible.value = true
        }
        // Dismiss reports the cancel, releases the lock, then hides the dialog.
        override fun onDismiss() {
            PollHolder.get().setCallback(PollCallback.newBuilder().npsPopupCancel().build())
            AppServices.get().clearStatus(lockId = LockKeys.VOTE_PROMPT)
            _npsDialogVisible.value = false
        }
    }

    private var storeLockJob: Job? = null

    /** Callback dialog vote Store: confirm phát event mở Play Store, dismiss hủy poll. */
    val voteCallback = object : NpsPromoteDialogCallbacks {
        // Confirm releases neither the lock nor the poll callback; only dismiss clears VOTE_PROMPT
        // here.
        override fun onConfirm() {
            // onConfirm is not suspending, so the send runs in a coroutine. The buffered channel
            // lets it finish without a collector until the buffer fills.
            viewModelScope.launch { eventChannel.send(ViewModelEvent.PromoteDialogLaunchPlayStoreEvent) }
            _votePromptVisible.value = false
        }
        override fun onDismiss() {
            PollHolder.get().setCallback(PollCallback.newBuilder().redirectToStoreCancel().build())
            AppServices.get().clearStatus(lockId = LockKeys.VOTE_PROMPT)
            _votePromptVisible.value = false
        }
    }

    /**
     * Kịch bản vote store của poll gần nhất; giá trị 0 chọn dialog [votePromptVisible].
     */
    private var voteStoreScenario: Int? = null

    /** Cờ hiển thị dialog đề xuất NPS. */
    private val _npsDialogVisible = MutableStateFlow(false)
    val npsDialogVisible: StateFlow<Boolean> get() = _npsDialogVisible.asStateFlow()

    /** Cờ hiển thị dialog vote Store. */
    private val _votePromptVisible = MutableStateFlow(false)
    val votePromptVisible: StateFlow<Boolean> get() = _votePromptVisible.asStateFlow()

    /** Cờ hiển thị màn chấm điểm NPS. */
    private val _storePromptVisible = MutableStateFlow(false)
    val storePromptVisible: StateFlow<Boolean> get() = _storePromptVisible.asStateFlow()

    /** Callback màn chấm điểm NPS: gửi điểm hoặc hủy. */
    val dialogCallback = object : NpsDialogCallbacks {
        override fun onRatingSubmitted(npsVote: Int, comment: String) = submitNps(npsVote, comment)
        override fun onDismiss() = cancelNpsScreen()

    }

    // === Public API ===

    /**
     * Lưu hai lời gọi đề xuất rồi theo dõi poll cho đến khi coroutine bị hủy.
     */
    suspend fun observePolls(
        npsVote: Int,
        requestStoreProposal: (suspend () -> DataResult<Unit, Any>)?,
        requestNPSProposalAsync: (suspend () -> DataResult<Unit, Any>)?,
    ) {
        // Save the requests
        if(requestStoreProposal != null) npsRequest = requestStoreProposal
        else npsRequest = { DataResult.Success(Unit) }

        // A null request is replaced by one returning Success, so the matching proposal then
        // depends only on the poll rules.
        if(requestNPSProposalAsync != null) voteRequest = requestNPSProposalAsync
        else voteRequest =  { DataResult.Success(Unit) }

        // collect polls
        PollHolder.get().observeVotes().asFlow().collect { poll ->
            handlePoll(poll, npsVote)
        }
    }

    /**
     * Ghi lại kịch bản vote-store, chạy [evaluatePoll] trên IO, rồi chuyển về Main để
     * mở hộp hỏi NPS hoặc Store.
     */
    private suspend fun handlePoll(newPoll: Poll?, npsVote: Int) {
        // observe poll
        voteStoreScenario = newPoll?.storeScenario

        // Select scenario
        newPoll?.let { poll ->
            withContext(Dispatchers.IO) {
                // Khi sendVote() trả về true, đề xuất Store được thay bằng lỗi "use_iam"
                val requestVoteAsync: suspend () -> DataResult<Unit, Any> =
                    if (PollHolder.get().sendVote()) { { DataResult.Failure(ProposalError.Message("use_iam")) } }
                    else { npsRequest }

                // Evaluate action. evaluatePoll's requestStoreProposal gates the NPS proposal and
                // its requestNPSProposalAsync the Store proposal.
                val action: VoteOutcome = ProposalEvaluator.evaluatePoll(
                    poll = poll,
                    vote = npsVote,
                    resources = getAppContext().resources,
                    requestStoreProposal = voteRequest,
                    requestNPSProposalAsync = requestVoteAsync,
                    voteProtectingTimestamp = { VoteConfigLoader.load(getAppContext()) }
                )

                // Show the dialog from main dispatcher
                withContext(Dispatchers.Main) {
                    // This runs on Main. Every outcome other than the two show outcomes, such as
                    // NO_ACTION, only clears the redirect status.
                    when(action) {
                        VoteOutcome.SHOW_VOTE_NPS -> showNpsDialog()
                        VoteOutcome.SHOW_VOTE_STORE -> showVoteStoreDialog()
                        else -> recordVoteRedirectDismiss()
                    }
                }
            }
        }
    }

    /**
     * Ẩn màn chấm điểm NPS, gửi callback NPS với điểm và bình luận, xóa lock rồi
     * phát toast lên UI.
     */
    private fun submitNps(npsVote: Int, comment: String) {
        // The screen hides at once. The callback, lock release and toast then follow in order
        // inside a coroutine, so the toast is sent only after the lock is cleared.
        _storePromptVisible.value = false
        viewModelScope.launch {
            PollHolder.get().setCallback(PollCallback.newBuilder().nps(npsVote, comment).build())
            AppServices.get().clearStatus(lockId = LockKeys.VOTE_PROMPT)
            eventChannel.send(ViewModelEvent.ShowToastEvent(StringRes2.TOAST_MESSAGE, Toast.LENGTH_LONG))
        }
    }

    /** Mở hộp hỏi NPS nếu lock khả dụng; nếu lock bị chiếm thì chờ rồi tự mở hộp khi được giải phóng. */
    fun showNpsDialog(awaitLock: Boolean = true) {
        val lockResponse = AppServices.get().requestLock(lockId = LockKeys.VOTE_PROMPT)
        // Only the two "not allowed" errors start waiting for the lock. Any other refusal, or any
        // refusal when awaitLock is false, is recorded in analytics.
        if (lockResponse.success) {
            _npsDialogVisible.value = true
        } else if (awaitLock && (lockResponse.errorCode == LockResponse.LockError.NOT_ALLOWED_FOR_THIS_USER_ID
            || lockResponse.errorCode == LockResponse.LockError.NOT_ALLOWED_BY_OTHER_GROUP)) {
            npsLockJob?.cancel()
            npsLockJob = viewModelScope.launch {
                AppServices.get().observeLockStatus().asFlow().collect { lockStatus ->
                    observeLockStatusForNps(lockStatus)
                }
            }
        } else {
            AnalyticsHolder.tracker().track(
                Event.newBuilder()
                    .type(getAppContext().getString(StringRes2.EVENT_TYPE))
                    .key(getAppContext().getString(StringRes2.NPS_LOCK_KEY))
                    .build()
            )
        }
    }

    /**
     * Xin lock rồi chọn một trong hai hộp hỏi theo kịch bản vote-store; cùng cơ chế awaitLock như NPS,
     * với khóa analytics riêng khi không lấy được lock.
     */
    fun showVoteStoreDialog(awaitLock: Boolean = true) {
        val lockResponse = AppServices.get().requestLock(lockId = LockKeys.VOTE_PROMPT)
        if (lockResponse.success) {
            // Only scenario 0 selects the vote prompt; null, including the value left by a null
            // poll, selects the other flag. The value is read when the lock is granted, so a poll
            // arriving while waiting can change the choice.
            if(voteStoreScenario == null || voteStoreScenario != 0)
                _npsPromptVisible.value = true

            else _votePromptVisible.value = true
        } else if (awaitLock && (lockResponse.errorCode == LockResponse.LockError.NOT_ALLOWED_FOR_THIS_USER_ID
                || lockResponse.errorCode == LockResponse.LockError.NOT_ALLOWED_BY_OTHER_GROUP)) {
            storeLockJob?.cancel()
            storeLockJob = viewModelScope.launch {
                AppServices.get().observeLockStatus().asFlow().collect { lockStatus ->
                    observeLockStatusForVote(lockStatus)
                }
            }
        } else {
            AnalyticsHolder.tracker().track(
                Event.newBuilder()
                    .type(getAppContext().getString(StringRes2.EVENT_TYPE))
                    .key(getAppContext().getString(StringRes2.VOTE_LOCK_KEY))
                    .build()
            )
        }
    }

    /** Callback dismiss màn NPS: gửi callback hủy, xóa lock rồi ẩn màn chấm điểm NPS. */
    private fun cancelNpsScreen() {
        PollHolder.get().setCallback(PollCallback.newBuilder().npsScreenCancel().build())
        AppServices.get().clearStatus(lockId = LockKeys.VOTE_PROMPT)
        _storePromptVisible.value = false
    }

    /** Khi poll không dẫn tới hộp hỏi nào, chỉ báo cho dịch vụ lock. */
    private fun recordVoteRedirectDismiss() {
        // No lock was requested on this path, so only the redirect status is cleared.
        AppServices.get().clearRedirectStatus(lockId = LockKeys.VOTE_PROMPT)
    }

    /**
     * Khi lock được giải phóng (FREE) thì thử mở lại hộp NPS; các trạng thái khác ngoài RESERVED
     * được ghi analytics. Sau đó ngừng theo dõi lock.
     */
    private fun observeLockStatusForNps(status: GroupLockStatus) {
        // RESERVED keeps waiting; any other status ends the observation.
        if (status.status != LockStatus.RESERVED) {
            if (status.status == LockStatus.FREE) {
                // This retries with awaitLock false, so a second refusal is recorded instead of
                // starting another observer.
                showNpsDialog(false)
            } else {
                AnalyticsHolder.tracker().track(
                    Event.newBuilder()
                        .type(getAppContext().getString(StringRes2.EVENT_TYPE))
                        .key(getAppContext().getString(StringRes2.NPS_LOCK_KEY))
                        .build()
                )
            }
            // This cancels the coroutine running this collector; the dialog state set above is
            // already in place.
            npsLockJob?.cancel()
            npsLockJob = null
        }
    }

    /**
     * This follows the same flow as the NPS observer, using the vote lock analytics key.
     */
    private fun observeLockStatusForVote(status: GroupLockStatus) {
        if (status.status != LockStatus.RESERVED) {
            if (status.status == LockStatus.FREE) {
                showVoteStoreDialog(false)
            } else {
                AnalyticsHolder.tracker().track(
                    Event.newBuilder()
                        .type(getAppContext().getString(StringRes2.EVENT_TYPE))
                        .key(getAppContext().getString(StringRes2.VOTE_LOCK_KEY))
                        .build()
                )
            }
            storeLockJob?.cancel()
            storeLockJob = null
        }
    }

    private fun getAppContext(): Context = getApplication<Application>().applicationContext
}
