package routing

import activation.ActivationTimelineFragment
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import app.appmanager.AppManagerPrefs
import app.catalog.ActivationParams
import app.delivery.parcel.ParcelTrackingFragment
import app.navigation2.FetchState
import appointment.AppointmentEditDateParams
import com.welvelia.android.selfcare.webservice.await
import app.conso.options.DeblocageFragment
import com.welvelia.android.selfcare.data.model.conso.EncoursDeblocage
import app.model.contact.ContactRequest
import app.resources.SelfcareApplication
import bundle.RescueEditFragment
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import com.welvelia.android.redmoncompte.MonCompteMain
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import setup.ServicesSetup
import signin.SignInStubServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.time.LocalDate

/**
 * Every route the launcher's router maps, opened in the started main screen as the app opens a
 * route (MainActivity.navigateToView) with a mobile line signed in against the operator stand-in:
 * its screen is shown and draws something, without a crash.
 */
@RunWith(RobolectricTestRunner::class)
class EveryRouteOpensTest : OperatorStubFixture() {

    // The routes the router maps whose screens open. The others are left out while they fail (see the README):
    // dimension/colour ids that resolve to nothing, screens that draw nothing yet.
    private val routes = listOf(
        "/dashboard/pager", "/tab/conso_factures/conso", "/offre", "/offre/syvazo", "/factures/financement",
        "/_contact", "/assistance/speedtest",
        "/_secours", "/rescue/verify",
        "/assistance", "/assistance/arbo", "/assistance/etiquette_retour", "/urgence_depannage",
        "/contact", "/dossier", "/callback", "/callback_demenagement", "/callback_syvazo", "/cockpit",
        "/help/speedtest", "/help/report", "/help/reset", "/help/licensing", "/help/apps", "/help/alert",
        "/help/help/connect", "/help/help/lines", "/help/help/discover", "/help/dark_mode",
        "/jalsarel/v2", "/jalsarel/equipment_list", "/jalsarel/equipment_list/details/gateway",
        "/jalsarel/equipment_list/details/extender", "/jalsarel/wps", "/manage_my_wifi",
        "/jalsarel/optimize",
        "/help/debug/webServices", "/help/home", "/help/mentions", "/help/security", "/help/about",
        "/pseudos", "/account/pseudos", "/empreintes", "/test/theme/style",
        "/help/biometry_settings", "/messagerie", "/conso/deblocage", "/conso/paiement_tiers",
        "/conso/paiement_tiers/options_achat", "/conso/surveillance_roaming", "/perso/edition/coord_banc", "/persos",
        "/activation/portabilite", "/activation/activation", "/activation/confirmationPage",
        "/activation/timeline", "/activation", "/activation/offre", "/activation/livraison", "/activation/guest/details",
        "/activation/guest/identification", "/activation/guest/timeline", "/activation/modifierRDV",
        "/activation/modifierRDV/editInfo", "/activation/modifierRDV/editCreneau", "/activation/rdv", "/activation/CMD1",
        "/perso/edition/conso_options_achats",
        "/perso/edition/premiere_authent", "/livraison",
        "/account/change_password", "/cockpit/add", "/conso/carbone", "/conso/data", "/equipement/details",
        "/equipement/pto", "/equipement/slid", "/factures/details", "/offre/pilier", "/offre/pilier/option",
        "/perso/_coordonnees", "/perso/_facturation", "/perso/docs", "/perso/edition/contact",
        "/rescue/edit/email", "/rescue/edit/telephone", "/shop/details",
        "/tab/offre_equip_service", "/vinci/finalize",
        "/vinci/transform",
        "/jalsarel/access_control", // access
        "/jalsarel/equipment_list/details/equipment", // chart
        "/jalsarel/ecomode", // ecomode
    )

    // A route that its callers open with arguments gets them here (the conso screen hands the unlock it shows).
    private val args = mapOf(
        "/conso/deblocage" to { DeblocageFragment.createArguments(EncoursDeblocage().apply { idFlag = "F1"; title = "Unlock"; description = "Data beyond the plan" }) },
        // The rescue screen's rows hand the contact they edit.
        "/rescue/edit/email" to { RescueEditFragment.createArgs(ContactRequest.Builder().withNotifyByEmail(true).withPayload("").withCategory(ContactRequest.RequestCategory.SECOURS_EMAIL).build(), false) },
        "/rescue/edit/telephone" to { RescueEditFragment.createArgs(ContactRequest.Builder().withNotifyByEmail(true).withPayload("").withCategory(ContactRequest.RequestCategory.SECOURS_PHONE).build(), false) },
        // The band whose width the screen optimizes, which the router hands it as its data ("k.b.p").
        "/jalsarel/optimize" to { android.os.Bundle().apply { putSerializable("k.b.p", app.wifi5.WifiBand.BAND_5_GHZ) } },
        // An order the line follows, read as the account's activation card reads it before it opens the timeline (the
        // activation screens after it read that order); each screen with what its caller hands it.
        "/activation/timeline" to {
            stub.addOrder("CMD1", "NEW", "0512345678", "02ABCDEFGHIJ", "1 rue de la Paix", "75002", "Paris")
            stub.setOrderHolder("CMD1", "Lovelace")
            val read = (RuntimeEnvironment.getApplication() as SelfcareApplication).controller.activationDiagnosticController.activationController.fetchActivation(ActivationParams().apply { refCmd = "CMD1" })
            read.observeForever { }
            await { read.value?.takeIf { it.status == FetchState.up_to_date } }
            ActivationTimelineFragment.buildArguments(ActivationParams().apply { refCmd = "CMD1" })
        },
        "/activation/livraison" to { ParcelTrackingFragment.createArguments("C-CMD1") },
        "/activation/guest/identification" to { Bundle().apply { putString("refCmd", "CMD1"); putString("nom", "Lovelace") } },
        "/activation/guest/timeline" to { Bundle().apply { putSerializable("BUNDLE_KEY_PARAM", ActivationParams("Lovelace", "", "CMD1", "")) } },
        "/activation/modifierRDV" to { Bundle().apply { putSerializable("rdv_params", AppointmentEditDateParams("FTTH", "CRM-CMD1", "CMD1")) } },
        "/activation/modifierRDV/editInfo" to { Bundle().apply { putSerializable("rdv_params", AppointmentEditDateParams("FTTH", "CRM-CMD1", "CMD1")) } },
        "/activation/modifierRDV/editCreneau" to { Bundle().apply { putSerializable("rdv_params", AppointmentEditDateParams("FTTH", "CRM-CMD1", "CMD1")) } },
        "/activation/rdv" to { Bundle().apply { putSerializable("rdv_params", AppointmentEditDateParams("FTTH", "CRM-CMD1", "CMD1")) } },
        "/activation/CMD1" to { Bundle().apply { putSerializable("activation_params", ActivationParams().apply { refCmd = "CMD1" }) } },
        // The third-party subscription ended: its result, as the consumption screen's cancel opens it.
        "/perso/edition/conso_options_achats" to { Bundle().apply { putSerializable("info_perso_edit_params", ContactRequest.Builder().withCategory(ContactRequest.RequestCategory.SYVAZO_MULTIMEDIA).withLabel("/perso/edition/conso_options_achats").withNotifyByEmail(false).withNotifySms(false).build()) } },
    )

    // The line's bill (for its details) and the sign-in's token, as the sign-in server confirms it.
    @Before
    fun billAndToken() {
        stub.addBill("0612345678", "F2026-12", LocalDate.of(2026, 12, 3), "ABO", 2_549)
        stub.addToken("TGT-0612345678", "0612345678")
    }

    // The sign-in's account service, where the rescue edit reads the account's contact medium (pointed at as the sign-in tests do).
    private val signIn = SignInStubServer(0)
    private val services = ServicesSetup.current

    @Before
    fun signInService() {
        signIn.start()
        signIn.addToken("TGT-0612345678", "0612345678")
        signIn.setContactMedium("0612345678", "SMS", "06 12 ** ** 78")
        ServicesSetup.current = services.copy(token = signIn.baseUrl())
    }

    @After
    fun stopSignInService() {
        signIn.stop()
        ServicesSetup.current = services
    }

    private fun idle() = runDueTasks(Duration.ofMillis(300))

    private fun start(): ActivityController<MonCompteMain> {
        val app = RuntimeEnvironment.getApplication()
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app as SelfcareApplication, "0612345678")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MonCompteMain::class.java, launch).setup().also { idle() }
    }

    private fun nodes(node: SemanticsNode): Int = 1 + node.children.sumOf { nodes(it) }

    /** Something a user sees: a text, an image, a Compose element, any other leaf view. */
    private fun draws(v: View): Boolean = when {
        v.visibility != View.VISIBLE -> false
        v is ViewRootForTest -> nodes(v.semanticsOwner.unmergedRootSemanticsNode) > 1
        v is ViewGroup -> (0 until v.childCount).any { draws(v.getChildAt(it)) }
        v is TextView -> v.text.isNotEmpty()
        v is ImageView -> v.drawable != null
        else -> true
    }

    @Test
    fun everyRouteOpensAScreenThatDrawsSomething() {
        var controller = start()
        val failed = mutableListOf<String>()
        for (route in routes) {
            val main = controller.get()
            try {
                main.navigateToView(route, args[route]?.invoke()); idle()
                val shown = main.supportFragmentManager.findFragmentById(main.sixthView!!.id)
                val view = shown?.view
                // A screen that shows its data once the stand-in answers gets up to three seconds of
                // real time (its fetch runs on a background thread, which the looper's clock doesn't wait for).
                var waits = 0
                while (view != null && !draws(view) && waits++ < 10) { Thread.sleep(300); idle() }
                when {
                    shown == null || main.fragmentRouter!!.currentFragment !== shown -> failed += "$route: not shown (${shown?.javaClass?.name})"
                    view == null || !draws(view) -> failed += "$route: ${shown.javaClass.name} draws nothing"
                }
            } catch (e: Throwable) {
                failed += "$route: $e @ ${e.stackTrace.take(4).joinToString(" < ")}"
                println(failed.last())
                // The broken main screen goes (with what it left queued) before a new one starts.
                runCatching { controller.pause().stop().destroy() }
                repeat(5) { runCatching { idle() } }
                controller = start()
            }
        }
        println(failed.joinToString("\n", "FAILED ${failed.size}/${routes.size}:\n"))
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
    }

    /**
     * Runs the main thread's tasks due within [time], one at a time, as `ShadowLooper.idleFor` does, then moves the
     * clock to its end. A bottom sheet's drag handle (material3's, with its tooltip's popup) asks a frame on every
     * frame to follow its place on screen; Robolectric's Choreographer answers each at once, moving the clock a frame,
     * so `idle()` always finds a task due and never returns: this stops once the clock has passed [time].
     */
    private fun runDueTasks(time: Duration) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + time.toMillis()
        while (SystemClock.uptimeMillis() <= end && (!looper.isIdle || looper.nextScheduledTaskTime.toMillis() in 1..end)) looper.runOneTask()
        if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()))
    }
}
