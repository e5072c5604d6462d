package privacy.api;

import com.dalrera.android.services.privacy.model.PrivacyDataAnswer;
import com.dalrera.android.services.privacy.model.PrivacyParcours;
import com.dalrera.android.services.privacy.model.PrivacySession;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Methods taking a Continuation return an untyped Object. Only getBaseUrl, getAppId and
 * setActivePrivacySession return without one.
 */
public interface PrivacyRepository {

    Object refreshToken(Continuation continuation);

    Object fetchConfiguration(Continuation continuation);

    Object loadConsents(Continuation continuation);

    Object startSession(PrivacySession session, Continuation continuation);

    Object saveAnswer(PrivacySession session, PrivacyDataAnswer answer, Continuation continuation);

    Object hasConsentForInAppMessage(PrivacySession session, Continuation continuation);

    Object fetchPartners(Continuation continuation);

    String getBaseUrl();

    Object loadParcours(Continuation continuation);

    Object syncAnswers(Continuation continuation);

    Object updateSession(PrivacySession session, Continuation continuation);

    String getAppId();

    Object clearCache(Continuation continuation);

    Object fetchSessions(Continuation continuation);

    Object checkSessionStatus(PrivacySession session, Continuation continuation);

    /**
     * partners may be null when this is reached through the Defaults helper with bit 2 set.
     */
    void setActivePrivacySession(PrivacySession session, List partners);

    Object submitParcours(PrivacySession session, PrivacyParcours answers, boolean suppressErrorThrow, Long timestamp, Continuation continuation);

    Object getPendingAnswers(PrivacySession session, Continuation continuation);

    // Helpers applying default argument values; bit set in mask means the argument was omitted
    abstract class Defaults {
        /**
         * A non-null marker always throws UnsupportedOperationException before the repository is
         * called.
         */
        public static Object hasConsentForInAppMessageDefault(PrivacyRepository repository, PrivacySession session, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hasConsentForInAppMessage");
            }
            // With bit 1 set (for example mask 1 or 3) session is passed as null. The continuation
            // is always forwarded.
            return repository.hasConsentForInAppMessage((mask & 1) != 0 ? null : session, continuation);
        }

        public static void setActivePrivacySessionDefault(PrivacyRepository repository, PrivacySession session, List partners, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setActivePrivacySession");
            }
            // Only bit 2 is tested: mask 2 nulls partners, while mask 1 still passes both session
            // and partners.
            repository.setActivePrivacySession(session, (mask & 2) != 0 ? null : partners);
        }
    }
}
