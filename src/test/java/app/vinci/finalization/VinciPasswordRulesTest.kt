package app.vinci.finalization

import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.await
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import passwordrules.PasswordRulesData

/**
 * The account finalization's password step reads the rules a new password must meet, through the
 * started program's finalization controller (collected on the main thread, as its screen does),
 * from the operator stand-in's rules for France.
 */
@RunWith(RobolectricTestRunner::class)
class VinciPasswordRulesTest : OperatorStubFixture() {

    @Test
    fun thePasswordStepReadsTheCountrysRules() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.addToken("TGT-vinci", "0612345678")
        stub.addPasswordRule("FR", "LONGUEUR", "8 caractères ou plus", ".{8,}")
        stub.addPasswordRule("FR", "CHIFFRE", "Au moins un chiffre", ".*[0-9].*")

        var read: Resource<*>? = null
        CoroutineScope(Dispatchers.Main).launch {
            app.controller.contractController.finalizationViewModel
                .fetchPasswordRules("0612345678", "TGT-vinci").collect { read = it }
        }

        val rules = await { read?.takeIf { it.status != FetchState.fetching } }
        assertEquals(FetchState.up_to_date, rules.status)
        assertEquals(listOf("LONGUEUR" to ".{8,}", "CHIFFRE" to ".*[0-9].*"),
            (rules.data as PasswordRulesData).rules.map { it.code to it.regex })
    }
}
