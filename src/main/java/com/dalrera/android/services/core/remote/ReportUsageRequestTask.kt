/*
 * Builds a usage report request from the sessions and tags stored in the local database, run as a
 * Callable. call() passes the DAO to loadSessions, which keeps about ten sessions and 200 tags per
 * session, pushing polls_nps and polls_redirect_to_store entries to the front so trimming spares
 * them, and sends the overflow counts to the event tracker. buildRequest then adds device, OS,
 * application and network data and a timestamp. Any failure, or an empty result, deletes stored
 * sessions and tags older than the call time and ends as NoUpdateNeededException.
 */
package com.dalrera.android.services.core.remote

import android.content.Context
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.core.database.ReportUsageDao
import com.dalrera.android.services.core.internal.data.Session
import com.dalrera.android.services.core.internal.data.Tag
import com.dalrera.android.services.core.internal.data.report.ReportUsageRequest
import environment.ApplicationRepository
import environment.DeviceRepository
import environment.NetworkRepository
import environment.OsRepository
import org.slf4j.LoggerFactory
import repository.SunDatabaseRepository
import services.EventTrackerProvider
import services.ReportStrings
import settings.AlticeApplicationSettings
import util.TimestampFormatter
import java.util.concurrent.Callable

/**
 * Callable to create a ReportUsageRequest
 *
 * @property mDalreraApplicationSettings [AlticeApplicationSettings]
 * @property mSunDatabaseRepository [SunDatabaseRepository]
 * @property mDeviceRepository [DeviceRepository]
 * @property mApplicationRepository [ApplicationRepository]
 * @property networkRepository [NetworkRepository]
 */

class ReportUsageRequestTask(
        private val mDalreraApplicationSettings: AlticeApplicationSettings,
        private val mSunDatabaseRepository: SunDatabaseRepository,
        private val mDeviceRepository: DeviceRepository,
        private val mApplicationRepository: ApplicationRepository,
        private val networkRepository: NetworkRepository
) : Callable<ReportUsageRequest> {

    // ===========================================================================================
    // Exceptions
    // ===========================================================================================

    class NoUpdateNeededException : Exception()

    // ===========================================================================================
    // Companion
    // ===========================================================================================

    companion object {

        init {
            LoggerFactory.getLogger(ReportUsageRequestTask::class.java)
        }

        /**
         * Collects [Session] from db and prepares them to be submitted.
         */
        private fun loadSessions(context: Context,
                                 reportUsageDao: ReportUsageDao): List<Session> {
            // Only sessions that survive the trimming below are added here, each with its tags
            // attached.
            val result = mutableListOf<Session>()

            // Mutable because mergeSessions may prepend poll sessions to it in place.
            val sessions: MutableList<Session> = reportUsageDao.loadSessionList()

            // The count event is sent only when something was loaded, and it reports the size
            // before poll sessions are merged in.
            if (sessions.isNotEmpty()) {
                // Tracking number of sessions
                EventTrackerProvider.getEventTracker().trackEvent(
                        Event.newBuilder()
                                .type(context.getString(ReportStrings.reportUsageType))
                                .key(context.getString(ReportStrings.reportUsageSessionCount))
                                .value(sessions.size.toString())
                                .setExplicitReport(true)
                                .build()
                )
                // Tracking too Many Sessions
                if (sessions.size >= 10) {
                    // Ten is treated as a full page: the overflow is the stored total minus ten,
                    // so 14 stored gives 4 suppressed, and nothing is tracked when the difference
                    // is zero or less.
                    val nbSuppressedSessions: Int = reportUsageDao.countSessions() - 10
                    if (nbSuppressedSessions > 0) {
                        EventTrackerProvider.getEventTracker().trackEvent(
                                Event.newBuilder()
                                        .type(context.getString(ReportStrings.reportUsageType))
                                        .key(context.getString(ReportStrings.reportUsageSuppressedSessions))
                                        .value(nbSuppressedSessions.toString())
                                        .setExplicitReport(true)
                                        .build()
                        )
                    }
                }
            }

            // Include polls to session list
            val sessionsListReview = mutableListOf<Session>()
            // Poll sessions are merged only when ten or more sessions were loaded; below that the
            // skip counter is negative and no session is dropped.
            if (sessions.size >= 10) {
                // add Nps polls
                reportUsageDao.loadClosedSessionsByType("polls_nps").forEach {
                    sessionsListReview.add(it)
                }
                // add redirect to store polls
                reportUsageDao.loadClosedSessionsByType("polls_redirect_to_store").forEach {
                    sessionsListReview.add(it)
                }
                // Only the list handed to mergeSessions is de-duplicated by dbId;
                // sessionsListReview is later used just for contains checks.
                mergeSessions(sessions, sessionsListReview.distinctBy { it.dbId })

            }
            // Skip the sessions beyond the limit of 10, except poll sessions
            var numberOfRemovedSessions: Int = sessions.size - 10
            // The first sessions.size minus ten non-poll sessions in list order are skipped, and
            // poll sessions never are. Example: 12 loaded plus 2 prepended polls gives 14, so the
            // first 4 non-poll sessions are skipped and 10 remain. If there are fewer non-poll
            // sessions than the overflow, more than ten are kept.
            for (session: Session in sessions) {

                if (numberOfRemovedSessions > 0 && !sessionsListReview.contains(session)) {
                    numberOfRemovedSessions--
                } else {
                    // Get tags of the session

                    val tags = reportUsageDao.loadTagListBySessionId(session.dbId)
                    // Check for too many Tags
                    if (tags.size == 200) {
                        // Exactly 200 loaded tags is treated as a full page; the overflow is the
                        // stored total minus 200, passed to chunkedValue with 100 and, as an exact
                        // string, to extra.
                        val nbSuppressedTags = reportUsageDao.countTagsBySessionId(session.dbId) - 200
                        EventTrackerProvider.getEventTracker().trackEvent(
                                Event.newBuilder()
                                        .type(context.getString(ReportStrings.reportUsageType))
                                        .key(context.getString(ReportStrings.reportUsageSuppressedTags))
                                        .chunkedValue(nbSuppressedTags, 100)
                                        .extra(nbSuppressedTags.toString())
                                        .setExplicitReport(true)
                                        .build()
                        )
                        // Include polls to tagsPerSession list
                        val tagsPerSessionIncludingPolls = mutableListOf<Tag>()
                        // add nps poll tags
                        tagsPerSessionIncludingPolls.addAll(reportUsageDao.loadTagListBySessionIdAndType(
                                session.dbId,
                                "polls_nps"))
                        // add redirect to store polls tags
                        tagsPerSessionIncludingPolls.addAll(reportUsageDao.loadTagListBySessionIdAndType(
                                session.dbId,
                                "polls_redirect_to_store"))
                        // Remove duplicate elements
                        mergeTags(tags, tagsPerSessionIncludingPolls.distinctBy { it.dbId })
                    }

                    session.setTags(tags)
                    result.add(session)
                }
            }
            return result
        }

        /**
         * Prepends the poll tags missing from [tagsPerSession], then removes
         * as many other tags to keep the list size.
         */
        private fun mergeTags(tagsPerSession: MutableList<Tag>, tagsPerSessionIncludingPolls: List<Tag>) {
            // Counts the poll tags added, which is how many non-poll tags must then be removed to
            // restore the list size.
            var numberOfInsertedPolls = 0

            // Walking backwards and inserting at index 0 keeps the poll tags in their original
            // order: polls [A, B] onto [t1, t2] gives [A, B, t1, t2].
            for (x in tagsPerSessionIncludingPolls.size - 1 downTo 0) {
                if (!tagsPerSession.contains(tagsPerSessionIncludingPolls[x])) {
                    numberOfInsertedPolls++
                    tagsPerSession.add(0, tagsPerSessionIncludingPolls[x])
                }
            }
            tagsPerSession.iterator().also {
                while (it.hasNext()) {
                    val tag = it.next()
                    // Poll tags are never removed; the earliest non-poll tags go first, so [A, B,
                    // t1, t2] with two insertions ends as [A, B].
                    if (numberOfInsertedPolls > 0 && !tagsPerSessionIncludingPolls.contains(tag)) {
                        it.remove()
                        numberOfInsertedPolls--
                    }
                }
            }
        }

        /**
         * Prepends the poll sessions missing from [sessions].
         */
        private fun mergeSessions(sessions: MutableList<Session>, sessionListReview: List<Session>) {
            // Same backward prepend as mergeTags, so missing poll sessions lead the list in their
            // original order; nothing is removed here.
            for (x in sessionListReview.size - 1 downTo 0) {
                if (!sessions.contains(sessionListReview[x])) {
                    sessions.add(0, sessionListReview[x])
                }
            }
        }
    }

    // ===========================================================================================
    // Methods
    // ===========================================================================================

    @Throws(NoUpdateNeededException::class)
    override fun call(): ReportUsageRequest {
        val db = mSunDatabaseRepository.getDatabase()
        // The empty check sits inside the try, so an empty result also passes through the cleanup
        // in the catch block.
        try {
            val sessions : List<Session> = loadSessions(
                    mDalreraApplicationSettings.context,
                    db.reportUsageDao()
            )

            if (sessions.isEmpty()) {
                throw NoUpdateNeededException()
            }

            // On success nothing is deleted here, and the stored sessions stay in the database.
            return buildRequest(sessions, mDeviceRepository, mApplicationRepository, networkRepository)
        } catch (error: Throwable) {

            // No matter the issue, clean up what could be stored
            val ts : Long = System.currentTimeMillis()

            // Sessions and tags stored before the call time are deleted, whether loading or
            // building failed or the result was empty.
            db.reportUsageDao().deleteSessionsBefore(ts)

            db.reportUsageDao().deleteTagsBefore(ts)

            // The original error is not kept; callers see NoUpdateNeededException for every
            // failure, unless one of the deletes above throws first.
            throw NoUpdateNeededException()
        }
    }

    /**
     * Takes the repositories as parameters, yet builds the OS part from a new OsRepository over
     * the settings on each call.
     */
    private fun buildRequest(sessions : List<Session>,
                             deviceRepository: DeviceRepository,
                             applicationRepository: ApplicationRepository,
                             networkRepository: NetworkRepository): ReportUsageRequest {
        // Device data is requested with bloc info and application data with false; the request ts
        // is the build time, not a session or tag time.
        return ReportUsageRequest().also { reportUsageRequest ->
            reportUsageRequest.setDevice(deviceRepository.getDevice(withBlocInfo = true))
            reportUsageRequest.setOs(OsRepository(mDalreraApplicationSettings).getOs())
            reportUsageRequest.setApplication(applicationRepository.getApplication(false))
            reportUsageRequest.setNetwork(networkRepository.getNetwork())
            reportUsageRequest.setSessions(sessions)
            reportUsageRequest.setTs(TimestampFormatter.formatRequestTimestamp(System.currentTimeMillis()))
        }
    }

}
