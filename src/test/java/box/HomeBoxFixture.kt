package box

import app.activation5.LineType
import app.appmanager.AppManagerPrefs
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.await
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import org.junit.After
import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain
import services.ServicesStubServer
import setup.ServicesSetup

/**
 * The operator stand-in's fixture with the home line's box ("0512345678", of the mobile line "0612345678"),
 * as the services platform's home network check and the box's service know it.
 */
abstract class HomeBoxFixture : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    protected val services = ServicesStubServer(0).also { it.start() }
    private val local = ServicesSetup.current
    protected val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    @After
    fun stopServices() {
        ServicesSetup.current = local
        services.stop()
    }

    /** The home line, its box of [model], signed in and selected; [box] puts its box on the operator stand-in first. */
    protected fun selectHomeLine(model: String = "NB7_PLUS", box: () -> Unit = {}) {
        ServicesSetup.current = local.copy(baseUrl = services.baseUrl())
        services.addHomeBox("0512345678", model, "ACC-77")
        stub.addFixedLine("0612345678", "0512345678", "Box Fibre")
        box()
        val session = signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        val user = loadAccount(app)
        val users = app.controller.lineSelectionController
        val home = user.lignes.single { it.lineType is LineType.FixedLine }
        users.setCurrentState(users.getOrCreateState(user, home, session.account.createChild(home.number)))
        AppManagerPrefs.setHasBeenLaunched(app, false)
    }

    /**
     * The main screen started on the home line, whose box "Maison" (of [model], with [extenders]) the home network check has
     * kept (its wifi page runs it); [devices] puts what else the box holds on the stand-in.
     */
    protected fun startOnHomeLineBox(vararg extenders: String, model: String = "NB7_PLUS", devices: () -> Unit = {}): MonCompteMain {
        selectHomeLine(model) {
            stub.addBox("0512345678", "Maison", "ACC-77", "SN-GW-1", *extenders)
            devices()
        }
        val main = startMain()
        main.open("/manage_my_wifi")
        await { app.controller.notificationController.deviceName }
        return main
    }
}
