/*
 * Hosts the cockpit's Compose navigation: renderSurface fills the screen with a Surface whose
 * content builds a NavHost over the given controller, and buildNavGraph registers one destination
 * per CockpitRoute type. Some routes also pass a typeMap keyed by KType, which points navigation
 * at a custom NavType for that property type. Each NavType turns its value into JSON text with
 * jsonConfig. It stores that text as a Bundle string and URI-encodes it only when the value
 * becomes part of a route. The fragment, view model and controller given to the constructor are
 * passed through unchanged to the destination renderers.
 */
package com.welvelia.android.selfcare.views.cockpit.compose

import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.welvelia.android.selfcare.data.datasource.TransfertLigneEligibiliteResponse
import com.welvelia.android.selfcare.views.cockpit.compose.management.ZenviRiaModel
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo
import app.util2.jsonConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

/**
 * Keeps no state besides the three constructor values, which it forwards to the nested host class.
 */
class CockpitSurfaceLambda(
    private val controller: NavHostController,
    private val fragment: CockpitFragment,
    private val viewModel: CockpitViewModel,
) {
    @Composable
    fun renderSurface() {
        // The content lambda builds a new CockpitNavHostLambda each time it runs, which costs
        // little because that class only holds references.
        Surface(
            modifier = Modifier.fillMaxSize(),
            content = { CockpitNavHostLambda(controller, fragment, viewModel).renderNavHost() }
        )
    }

    class CockpitNavHostLambda(
        private val controller: NavHostController,
        private val fragment: CockpitFragment,
        private val viewModel: CockpitViewModel,
    ) {
        @Composable
        fun renderNavHost() {
            // ZenviRiaManagement is the start destination. imePadding lets every screen shrink
            // above the soft keyboard instead of being covered by it.
            NavHost(controller, CockpitRoute.ZenviRiaManagement, Modifier.fillMaxSize().imePadding()) {
                // The graph is built from the NavHost lambda's receiver, so destinations are
                // registered by passing that builder (this) into buildNavGraph.
                buildNavGraph(fragment, viewModel, controller, this)
            }
        }

        // Route arguments are carried as JSON; URI-encoded when used as a path value.
        private class TransfertLigneEligibiliteResponseNavType(isNullableAllowed: Boolean, private val json: Json) :
            NavType<TransfertLigneEligibiliteResponse>(isNullableAllowed) {
            /**
             * Returns null when the bundle holds no string under key. Otherwise it decodes the
             * JSON text, and malformed text throws a serialization exception. The serializer is
             * resolved for the reified target type through jsonConfig's serializersModule.
             */
            override fun get(bundle: Bundle, key: String): TransfertLigneEligibiliteResponse? {
                return bundle.getString(key)?.let<String, TransfertLigneEligibiliteResponse?> {
                    json.decodeFromString(json.serializersModule.serializer(), it)
                }
            }

            /**
             * Input here is the text produced by serializeAsValue, which navigation has already
             * URI-decoded. For example, {"a":1} travels as %7B%22a%22%3A1%7D and arrives as {"a":1}.
             */
            override fun parseValue(value: String): TransfertLigneEligibiliteResponse {
                return json.decodeFromString(json.serializersModule.serializer(), value)
            }

            /**
             * put stores plain JSON without URI encoding because a Bundle holds the string
             * directly. Only serializeAsValue encodes, since its output goes into a route.
             */
            override fun put(bundle: Bundle, key: String, value: TransfertLigneEligibiliteResponse) {
                bundle.putString(key, json.encodeToString(json.serializersModule.serializer(), value))
            }

            override fun serializeAsValue(value: TransfertLigneEligibiliteResponse): String {
                return Uri.encode(json.encodeToString(json.serializersModule.serializer(), value))
            }
        }

        /**
         * Plain strings are JSON-encoded as well, so hello is stored as "hello" with the quotes,
         * and serializeAsValue yields %22hello%22. parseValue therefore expects the quoted form,
         * and a bare unquoted string fails to decode.
         */
        private class StringNavType(isNullableAllowed: Boolean, private val json: Json) : NavType<String>(isNullableAllowed) {
            override fun get(bundle: Bundle, key: String): String? {
                return bundle.getString(key)?.let<String, String?> {
                    json.decodeFromString(json.serializersModule.serializer(), it)
                }
            }

            override fun parseValue(value: String): String {
                return json.decodeFromString(json.serializersModule.serializer(), value)
            }

            override fun put(bundle: Bundle, key: String, value: String) {
                bundle.putString(key, json.encodeToString(json.serializersModule.serializer(), value))
            }

            override fun serializeAsValue(value: String): String {
                return Uri.encode(json.encodeToString(json.serializersModule.serializer(), value))
            }
        }

        /**
         * Follows the same JSON round trip. Whether null is accepted comes from the
         * isNullableAllowed flag, which is true for the AliasCustomisation mapping and false for
         * SecondaryAccountFaq.
         */
        private class ZenviRiaModelNavType(isNullableAllowed: Boolean, private val json: Json) : NavType<ZenviRiaModel>(isNullableAllowed) {
            override fun get(bundle: Bundle, key: String): ZenviRiaModel? {
                return bundle.getString(key)?.let<String, ZenviRiaModel?> {
                    json.decodeFromString(json.serializersModule.serializer(), it)
                }
            }

            override fun parseValue(value: String): ZenviRiaModel {
                return json.decodeFromString(json.serializersModule.serializer(), value)
            }

            override fun put(bundle: Bundle, key: String, value: ZenviRiaModel) {
                bundle.putString(key, json.encodeToString(json.serializersModule.serializer(), value))
            }

            override fun serializeAsValue(value: ZenviRiaModel): String {
                return Uri.encode(json.encodeToString(json.serializersModule.serializer(), value))
            }
        }

        /**
         * Follows the same round trip. A ResultInfo written by put comes back from get as an equal
         * decoded object, provided it serializes without loss.
         */
        private class ResultInfoNavType(isNullableAllowed: Boolean, private val json: Json) : NavType<ResultInfo>(isNullableAllowed) {
            override fun get(bundle: Bundle, key: String): ResultInfo? {
                return bundle.getString(key)?.let<String, ResultInfo?> {
                    json.decodeFromString(json.serializersModule.serializer(), it)
                }
            }

            override fun parseValue(value: String): ResultInfo {
                return json.decodeFromString(json.serializersModule.serializer(), value)
            }

            override fun put(bundle: Bundle, key: String, value: ResultInfo) {
                bundle.putString(key, json.encodeToString(json.serializersModule.serializer(), value))
            }

            override fun serializeAsValue(value: ResultInfo): String {
                return Uri.encode(json.encodeToString(json.serializersModule.serializer(), value))
            }
        }

        /**
         * Each call pairs a route type with a typeMap and an empty deep-link list. An emptyMap()
         * means navigation uses only its built-in NavTypes for that route's properties.
         */
        private fun buildNavGraph(
            fragment: CockpitFragment,
            viewModel: CockpitViewModel,
            controller: NavHostController,
            navGraphBuilder: NavGraphBuilder
        ) {
            // Unlike most destinations here, this content ignores the back-stack entry and works
            // from viewModel.
            navGraphBuilder.composable<CockpitRoute.ZenviRiaManagement>(emptyMap(), emptyList(), content = { fragment.LineManagementScreen(controller, viewModel) })
            // The typeMap key must match the route property's KType exactly, nullability included.
            // Here the route carries a nullable ZenviRiaModel, so the key is ZenviRiaModel?
            // and the NavType allows null.
            navGraphBuilder.composable<CockpitRoute.AliasCustomisation>(
                mapOf(typeOf<ZenviRiaModel?>() to ZenviRiaModelNavType(true, jsonConfig)),
                emptyList(), content = { AliasCustomisationDestination(fragment, controller, viewModel).renderContent(this, it) }
            )
            // The renderers receive the animated content scope (this) and the NavBackStackEntry
            // (it), from which the route's arguments can be read.
            navGraphBuilder.composable<CockpitRoute.CaldaRex>(
                emptyMap(),
                emptyList(),
                content = { AddLineConfirmDestination(fragment, controller).renderContent(this, it) }
            )
            // The mapping is registered in non-null form, so a null
            // TransfertLigneEligibiliteResponse cannot be carried by this route.
            navGraphBuilder.composable<CockpitRoute.AddLineConfirm>(
                mapOf(typeOf<TransfertLigneEligibiliteResponse>() to TransfertLigneEligibiliteResponseNavType(
                    false,
                    jsonConfig
                )),
                emptyList(),
                content = { LineManagementDestination(fragment, controller).renderContent(this, it) }
            )
            // Keying on typeOf<String>() sends every String property of this route through
            // StringNavType and its JSON quoting rather than the built-in string type.
            navGraphBuilder.composable<CockpitRoute.AddOwnLine>(
                mapOf(typeOf<String>() to StringNavType(false, jsonConfig)),
                emptyList(),
                content = { AddOwnLineContent(fragment, controller).renderScreen(this, it) }
            )
            // The same ZenviRiaModel NavType is used here in non-null form. The KType differs
            // from the AliasCustomisation entry, so each route needs its own mapping.
            navGraphBuilder.composable<CockpitRoute.SecondaryAccountFaq>(
                mapOf(typeOf<ZenviRiaModel>() to ZenviRiaModelNavType(false, jsonConfig)),
                emptyList(),
                content = { SecondaryAccountFaqContent(fragment, controller).renderScreen(this, it) }
            )
            // A ResultInfo argument reaches the screen by the same JSON Bundle round trip, so its
            // class must stay serializable with jsonConfig.
            navGraphBuilder.composable<CockpitRoute.ResultScreen>(
                mapOf(typeOf<ResultInfo>() to ResultInfoNavType(false, jsonConfig)),
                emptyList(),
                content = { ResultScreenContent(fragment, controller).renderScreen(this, it) }
            )
            // Takes no custom typeMap, so this route's properties rely on navigation's built-in
            // types.
            navGraphBuilder.composable<CockpitRoute.PendingRequest>(
                emptyMap(),
                emptyList(),
                content = { PendingRequestContent(fragment, controller).renderScreen(this, it) }
            )
        }
    }
}
