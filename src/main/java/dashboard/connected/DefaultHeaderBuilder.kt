/*
 * Builds the header data for one dashboard page from a user and a line, as the `createLineInfo`
 * override of `DashboardViewModel`. The clock sets the greeting flag, and the line status decides
 * how the number label and the pseudo are made.
 */
package dashboard.connected

import accounts.ProductTypes
import app.activation5.ActivationStatus
import app.appointment.slot.UiText
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.telecom.Line
import app.telecom.UserCogere
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import org.slf4j.LoggerFactory

/**
 * Builds the header data of the dashboard pages.
 */
class DefaultHeaderBuilder(
    application: SelfcareApplication,
    injector: ServiceLocator
) :
    DashboardViewModel(application, injector) {
    // True from 5:00 until 17:59
    private val isDaytime: Boolean
        get() {
            // A new calendar is built on each read, so the flag reflects the moment
            // `createLineInfo` runs.
            val now = GregorianCalendar()
            now.time = Date()
            val currentHour = now.get(Calendar.HOUR_OF_DAY)
            // `until` excludes 18, so 17:59 gives true while 18:00 and 4:59 give false.
            return currentHour in 5 until 18
        }

    override fun createLineInfo(
        user: UserCogere,
        line: Line
    ): DashboardPageHeaderData {
        val shouldSayBonjour = isDaytime
        val firstName = user.prenom
        val number = line.number
        // For `JARVIS` lines, the label is an index label from the application instead of the
        // formatted phone number.
        val friendlyNumber = if (line.lineStatus == ActivationStatus.JARVIS) {
            UiText.PlainText(line.getIndexLabel(getApplication()))
        } else {
            UiText.PlainText(ProductTypes.formatPhoneNumber(number))
        }

        // Terminated lines always get the fixed resource pseudo, even if `line.pseudo` is set.
        // Other lines keep a null pseudo as null.
        val pseudo = if (line.lineStatus == ActivationStatus.TERMINATED) {
            UiText.ResourceString(ResourceIds.terminatedPseudo)
        } else {
            line.pseudo?.let { UiText.PlainText(it) }
        }

        return DashboardPageHeaderData(
            shouldSayBonjour = shouldSayBonjour,
            firstName = firstName,
            friendlyNumber = friendlyNumber,
            numero = line,
            pseudo = pseudo
        )
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(DefaultHeaderBuilder::class.java)
    }
}
