/*
 * Shows the roaming section as a fragment whose layout holds a Compose view, and that view runs a
 * two-step navigation graph. The user first picks a departure and an arrival country. Both
 * countries then travel inside the typed Prices route to the prices screen. CountryNavType turns
 * each Country into JSON and back whenever the route is built or read. Links raised by either
 * screen go back to the fragment's own navigation, through handleUrl, openLinkWithAction or
 * navigator.navigateToView.
 */
package conso.roaming

import accounts.BundleUtils
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import app.appointment.state.EventViewEffect
import app.navigation2.TrackingListener
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.theme.AppTheme
import app.util2.jsonConfig
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.conso.roaming.country.Country
import com.welvelia.android.selfcare.views.conso.roaming.model.RoamingRoutes
import composables.CountrySelectionScreen
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.Serializable
import app.roaming.prices.RoamingPricesScreen
import kotlin.reflect.typeOf
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RoamingFragment : BaseFragment() {
    override fun getScreenPath(): String = "/conso/roaming"
    override fun getInitialData(): Bundle {
        // Hides the bottom bar and the toolbar icons for this screen, and passes "SuiviConso" as
        // the navigation universe value.
        return BundleUtils.Builder(this)
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putSerializable(
                "b_nav_univers", "SuiviConso"
            )
            .getBundle()
    }

    /**
     * Left empty because all content is built by Compose in onViewCreated.
     */
    override fun loadContent() {
    }

    override fun trackScreenView() {
        // Analytics are handled in compose
    }

    override fun getTitle(): String {
        return navigator.getString(ResourceIds.roaming_title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout must contain a ComposeView with the id compose_view, because onViewCreated
        // looks it up with a non-null assertion.
        return inflater.inflate(LayoutIds3.fragment_roaming, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val composeView = view.findViewById<ComposeView>(ViewIds.compose_view)!!
        // Ties the composition to the view tree's lifecycle, so it is disposed when the fragment's
        // view is destroyed even if the fragment itself stays alive.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            AppTheme {
                // The controller is remembered inside setContent, so the back stack between the
                // two screens lives only as long as this composition.
                val navController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = RoamingRoutes.SelectCountry,
                    modifier = Modifier.fillMaxSize()
                ) {
                    composable<RoamingRoutes.SelectCountry> {
                        // The stat manager is passed as a lambda, so the tracker is read only when
                        // the effect asks for it.
                        EventViewEffect(
                            eventKey = RoamingRoutes.SelectCountry.statUri,
                            getStatManager = { app.controller.statisticsTracker }
                        )
                        // The two chosen countries become the Prices route's arguments, which
                        // pushes the prices screen on top of country selection.
                        CountrySelectionScreen(
                            onValidateClick = { departCountry, arrivalCountry ->
                                navController.navigate(
                                    RoamingRoutes.Prices(
                                        departCountry,
                                        arrivalCountry
                                    )
                                )
                            },
                            navigator = object : TrackingListener {
                                // Free links from country selection go through openLinkWithAction,
                                // while the prices screen uses handleUrl.
                                override fun onEvent(link: String, metaData: String?) {
                                    openLinkWithAction(link, metaData)
                                }

                                override fun onEventWithBundle(link: String, bundle: Bundle?) {
                                    navigator.navigateToView(link, bundle)
                                }
                            }
                        )
                    }
                    composable<RoamingRoutes.Prices>(
                        typeMap = mapOf(typeOf<Country>() to CountryNavType(isNullableAllowed = false, jsonConfig))
                    ) {
                        // toRoute rebuilds the Prices route from this entry's arguments, and each
                        // Country is decoded through CountryNavType.get.
                        backStackEntry ->
                        val route = backStackEntry.toRoute<RoamingRoutes.Prices>()

                        RoamingPricesScreen(
                            route = route,
                            navigator = object : TrackingListener {
                                override fun onEvent(
                                    link: String,
                                    metaData: String?
                                ) {
                                    handleUrl(link, metaData, null, null, false)
                                }

                                override fun onEventWithBundle(link: String, bundle: Bundle?) {
                                    navigator.navigateToView(link, bundle)
                                }
                            },
                            statManager = app.controller.statisticsTracker
                        )
                    }

                }
            }
        }
    }

    // Carries a Country in navigation arguments as JSON
    private class CountryNavType(
        isNullableAllowed: Boolean,
        private val json: Json,
    ) : NavType<Country>(
        isNullableAllowed = isNullableAllowed,
    ) {
        /**
         * A missing key gives null without any decoding, and a stored JSON null also decodes to
         * null.
         */
        override fun get(bundle: Bundle, key: String): Country? =
            bundle.getString(key)?.let { json.decodeFromString<Country?>(it) }

        /**
         * This is the reverse of serializeAsValue. Navigation has already undone the URI encoding,
         * so the JSON is decoded as it is.
         */
        override fun parseValue(value: String): Country =
            json.decodeFromString(value)

        /**
         * Stores the plain JSON string without URI encoding, so get can decode it directly.
         */
        override fun put(bundle: Bundle, key: String, value: Country) =
            bundle.putString(key, json.encodeToString(value))

        /**
         * Encodes the value so that JSON punctuation can sit safely inside the route string, for
         * example braces, quotes and colons become %7B, %22 and %3A.
         */
        override fun serializeAsValue(value: Country): String =
            Uri.encode(json.encodeToString(value))
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(RoamingFragment::class.java)
        /**
         * Builds the fragment and hands the controller type, data and event options to
         * applyArguments before returning it.
         */
        fun newInstance(
            controllerType: String?, data: Bundle?, customEventOptions: Serializable?
        ): RoamingFragment {
            val fragment = RoamingFragment()
            applyArguments(fragment, controllerType, data, customEventOptions)
            return fragment
        }
    }
}
