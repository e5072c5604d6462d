package app.vinci.finalization

import app.navigation2.FetchState
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import passwordrules.PasswordRulesData

/**
 * The account finalization's password step reads the rules a new password must meet, through the
 * started program's finalization controller, from the operator stand-in's rules for France.
 */
@RunWith(RobolectricTestRunner::class)
class VinciPasswordRulesTest : OperatorStubFixture() {

    @Test
    fun thePasswordStepReadsTheCountrysRules() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.addToken("TGT-vinci", "0612345678")
        stub.addPasswordRule("FR", "LONGUEUR", "8 caractères ou plus", ".{8,}")
        stub.addPasswordRule("FR", "CHIFFRE", "Au moins un chiffre", ".*[0-9].*")

        val read = runBlocking {
            app.controller.contractController.finalizationViewModel
                .fetchPasswordRules("0612345678", "TGT-vinci").toList().last()
        }

        assertEquals(FetchState.up_to_date, read.status)
        assertEquals(listOf("LONGUEUR" to ".{8,}", "CHIFFRE" to ".*[0-9].*"),
            (read.data as PasswordRulesData).rules.map { it.code to it.regex })
    }
}
