/*
 * Records a consent answer: it logs a user-action event, submits the answer through the
 * controller's repository and, only on success, writes the mapped consents locally, logs a saved
 * event and may mark consent as given. All collaborators come from the controller, and the
 * repository result is returned unchanged.
 */
package privacy.consent

import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.privacy.model.PrivacyDataAnswer
import com.dalrera.android.services.privacy.model.PrivacyPurpose
import com.dalrera.android.services.privacy.model.PrivacySession
import privacy.mapping.PrivacyDataMapper
import privacy.StringResources

/**
 * The consent task class submits a consent answer, stores it locally and sends the related events
 *
 */
internal class ConsentUpdateTask(
    private val answer: PrivacyDataAnswer,
    private val controller: PrivacyController,
    private val session: PrivacySession
) {

    /**
     * Save answer from consent
     *
     * @return [DataResult]
     */
    suspend fun run(): DataResult<*, DataError<*>> {

        // Joins each purpose as type and 1 or 0, separated by spaces; purpose A set true and
        // purpose B set false give "A:1 B:0".
        val eventKeyValue = answer.privacyPurposeList.joinToString(" ") { formatPurpose(it) }

        // This event is logged before submission, so it is sent even when the repository call
        // fails.
        controller.privacyCallback.eventLogger.onEvent(
            Event.newBuilder()
                .typeUserAction()
                .key(controller.applicationSettings.context.getString(StringResources.consent_answer_event_key))
                .value(eventKeyValue)
                .build()
        )

        val resultRepositoryResponse = controller.repository.submitAnswers(
            session,
            controller.privacyConfig.privacySource,
            answer
        )

        if (resultRepositoryResponse is DataResult.Success) {
            // The database may be null if it could not be opened even after one recreation; the
            // safe call then skips the local update, but the saved event is still logged.
            val database = controller.getDatabaseHolder.invoke().loadDatabase()

            // create consent
            database?.privacyDao?.updatePurposes(with(PrivacyDataMapper) { answer.toConsents(session) })

            controller.privacyCallback.eventLogger.onEvent(
                Event.newBuilder().type(controller.applicationSettings.context.getString(StringResources.consent_saved_event_type))
                    .key(eventKeyValue)
                    .build()
            )

            // Only purposes whose new value differs from the current one count, and the list is
            // used only for its emptiness, so consent is only ever set to true here.
            val needUpdateConsentMetrics = answer.privacyPurposeList
                // Filter value changed
                .filter { it.newValue != it.currentValue }
                .map { it.typeConsent }

            if (needUpdateConsentMetrics.isNotEmpty()) {
                controller.privacyDataServiceListener.setConsentGiven(true)
            }
        }

        return resultRepositoryResponse
    }

    private fun formatPurpose(purpose: PrivacyPurpose): String {
        return "${purpose.typeConsent}:${if (purpose.newValue) 1 else 0}"
    }
}
