package app.telecom

import app.activation5.ActivationStatus
import app.activation5.LineType
import org.junit.Assert.assertSame
import org.junit.Test

/** The user's line picked for a signed-in account. */
class UserCogereTest {

    private fun mobile(number: String) = Line(number = number, lineType = LineType.MobileLine.MobileStandard,
        lineStatus = ActivationStatus.ACTIVE, gammeLigne = Line.LineRange.RED)

    @Test
    fun anAccountWithALineNumberGetsThatLine() {
        val first = mobile("0611111111")
        val second = mobile("0622222222")
        val user = UserCogere("M.", "Martin", "Jean", null, null, null, null, null, null, false, null, null, null,
            emptyList(), listOf(first, second), emptyList(), emptyList(), emptyList(), emptyList(),
            false, false, false, false, false, false, false, false, false, false, null, null, emptyList(), emptyList())
        // The account's login is the holder's, its token the number of the line it was opened on.
        val account = app.account.Line(1, "jean.martin@example.com", true, null, "0622222222")

        assertSame(second, user.findLigneForLine(account))
    }
}
