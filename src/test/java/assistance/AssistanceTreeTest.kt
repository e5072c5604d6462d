package assistance

import app.assistance.rubrique.AssistanceRubriquesFragment
import assistance4.AssistanceHomeFragment
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain

/**
 * The assistance tree: "/urgence_depannage" on a mobile line opens the mobile troubleshooting
 * rubrique of the tree bundled with the app (one card per sub-rubrique, with its pages, nothing of
 * the box's); the help home's FAQ lists the operator's published rubriques, and one opens its pages.
 */
@RunWith(RobolectricTestRunner::class)
class AssistanceTreeTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun troubleshootingOnAMobileLineShowsTheMobileRubrique() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/urgence_depannage")

        val screen = ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<AssistanceRubriquesFragment>().single().view }
        screen.waitForText("Appels et SMS")
        screen.waitForText("Je n'ai pas de réseau")
        assertFalse(screen.shownTexts().contains("Ma box ne s'allume pas"))
    }

    @Test
    fun theHomesFaqOpensARubriqueOfTheOperatorsTree() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.addAssistanceRubrique(null, "601", "Forfait et options", null)
        stub.addAssistanceRubrique("601", "60101", "Changer de forfait", "60101")
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/assistance")

        ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<AssistanceHomeFragment>().single().view }
            .click("Forfait et options")
        ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<AssistanceRubriquesFragment>().singleOrNull()?.view }
            .waitForText("Changer de forfait")
    }
}
