/*
 * Converts privacy API models into database entities and back, keying each entity by the session's
 * identifiant. A purpose with no typeConsent is dropped. The single-item converters return null
 * for it, and the list converters remove those nulls with mapNotNull. A session's type is stored
 * as a string. Reading it back matches that string against the enum names and falls back to
 * E_CLIENT when nothing matches.
 */
package privacy.mapping

import com.dalrera.android.services.privacy.model.PrivacyDataAnswer
import com.dalrera.android.services.privacy.model.PrivacyDataResponse
import com.dalrera.android.services.privacy.model.PrivacyPurpose
import com.dalrera.android.services.privacy.model.PrivacySession
import com.dalrera.android.services.privacy.database.entity.ConsentUpdate
import com.dalrera.android.services.privacy.database.entity.PrivacyEntity
import com.dalrera.android.services.privacy.database.entity.PrivacyPurposeEntity
import com.dalrera.android.services.privacy.database.entity.PrivacySessionEntity

object PrivacyDataMapper {

    private val LOG = org.slf4j.LoggerFactory.getLogger(PrivacyDataMapper::class.java)

    fun PrivacyPurpose.toConsent(privacySession: PrivacySession): ConsentUpdate? {
        // Copying typeConsent into a local lets the null check smart-cast it for the constructor
        // call below.
        val typeConsent = this.typeConsent
        if (typeConsent != null) {
            // newValue is stored as the update's currentValue. toPurposeModel stores the purpose's
            // own currentValue instead.
            return ConsentUpdate(
                sessionId = privacySession.identifiant,
                typeConsent = typeConsent,
                currentValue = newValue
            )
        }
        return null
    }

    /**
     * For example, three purposes where one has no typeConsent produce two ConsentUpdate items, in
     * their original order.
     */
    fun PrivacyDataAnswer.toConsents(privacySession: PrivacySession): List<ConsentUpdate> {
        return privacyPurposeList.mapNotNull { purpose -> purpose.toConsent(privacySession) }
    }

    fun PrivacyPurpose.toPurposeModel(privacySession: PrivacySession): PrivacyPurposeEntity? {
        val typeConsent = this.typeConsent
        if (typeConsent != null) {
            return PrivacyPurposeEntity(
                sessionId = privacySession.identifiant,
                typeConsent = typeConsent,
                currentValue = currentValue,
                label = label,
                question = question,
                shortQuestion = shortQuestion,
                longQuestion = longQuestion,
                about = about,
                defaultValue = defaultValue,
                lastModificationDate = lastModificationDate,
                consentExpired = isConsentExpired
            )
        }
        return null
    }

    fun PrivacyDataResponse.toPurposeModels(privacySession: PrivacySession): MutableList<PrivacyPurposeEntity> {
        // Filters the same way as toConsents, then copies the result into a MutableList.
        return privacyPurposeList.mapNotNull { purpose -> purpose.toPurposeModel(privacySession) }.toMutableList()
    }

    fun PrivacyDataResponse.toSummary(privacySession: PrivacySession): PrivacyEntity {
        // timestamp records the wall-clock time when mapping runs, not any value from the
        // response.
        return PrivacyEntity(
            sessionId = privacySession.identifiant,
            timestamp = System.currentTimeMillis(),
            title = title,
            header = header,
            footer = footer,
            isDisplay = isDisplay,
            needCguDisplay = needCguDisplay()
        )
    }

    /**
     * isCurrent is stored as active, so the caller decides which session row is marked current.
     */
    fun PrivacySession.toSessionModel(isCurrent: Boolean): PrivacySessionEntity {
        return PrivacySessionEntity(
            sessionId = identifiant,
            pseudo = pseudo,
            type = type.toString(),
            active = isCurrent
        )
    }

    fun PrivacySessionEntity.toPrivacySession(): PrivacySession {
        val sessionType = this.type
        return PrivacySession(
            identifiant = sessionId,
            pseudo = pseudo,
            type = PrivacySession.Type.values().firstOrNull { it.name == sessionType }
                ?: PrivacySession.Type.E_CLIENT
        )
    }
}
