/*
 * Holds a debug configuration for each web service, grouped by category, and exposes it as a
 * StateFlow that starts in LoadingState. resetWebServices builds LoadedState from EndpointCatalog,
 * from each service's resolved environment and from its stored custom URL. updateFlavor,
 * setCustomUrl and resetToProduction save choices through BiometryHelper and then patch or rebuild
 * that state. Each of these calls ends with refreshApplication. While the state is still
 * LoadingState, updateFlavor and setCustomUrl still save their values but leave the state
 * unchanged, and resetToProduction does nothing at all.
 */
package app.ui.compose

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.endpoints2.EndpointCatalog
import app.endpoints2.Environment
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.selfcare.prefs.BiometryHelper
import app.ui.category.Category
import app.ui.category.CategoryModel
import app.ui.category.CategoryState
import app.ui.category.CategoryState.LoadedState
import app.ui.category.CategoryState.LoadingState
import app.ui.category.WebServiceDebugConfiguration
import com.welvelia.android.theme.widget.ThemedToast
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import kotlin.system.exitProcess

internal class WebServicesViewModel : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(WebServicesViewModel::class.java)
    }

    /**
     * Stays LoadingState until the first resetWebServices coroutine emits.
     */
    private val mutableState = MutableStateFlow<CategoryState>(LoadingState)
    val state: StateFlow<CategoryState> = mutableState.asStateFlow()

    /**
     * The cast is safe, so nothing happens if the application context is not a SelfcareApplication
     * or if its clientFactory is null.
     */
    private fun refreshApplication(context: Context) {
        (context.applicationContext as? SelfcareApplication)?.clientFactory?.reset()
    }

    fun resetWebServices(context: Context) {
        viewModelScope.launch {
            val endpointsByCategory = EndpointCatalog.groupEndpointsByCategory()
            val categoriesModels = endpointsByCategory.map { (category, webServices) ->
                Category(
                    category,
                    webServices.map {
                        val flavor = it.resolveEnvironment(context)
                        // A service with no stored URL gets an empty string, so an empty url in
                        // the state means that no custom URL is set.
                        val customUrl = BiometryHelper.getURLForWebService(context, it.name)
                        WebServiceDebugConfiguration(
                            it.name,
                            flavor,
                            customUrl ?: ""
                        )
                    }.toPersistentList()
                )
            }

            mutableState.emit(
                LoadedState(
                    CategoryModel(categoriesModels.toPersistentList())
                )
            )

            // Runs inside the coroutine after the emit, so the client factory is reset only once
            // the new state is published.
            refreshApplication(context)
        }
    }

    /**
     * flavor must be an Environment constant name, otherwise valueOf below throws
     * IllegalArgumentException.
     */
    fun updateFlavor(context: Context, category: String, ws: WebServiceDebugConfiguration, flavor: String) {
        BiometryHelper.saveWebServiceFlavor(context, category, ws.name, flavor)
        // Any flavor other than CUSTOM clears the stored URL. For example, switching a service
        // from CUSTOM to PROD saves a null URL here and sets url to "" in the state below.
        if (flavor != "CUSTOM") {
            BiometryHelper.saveWebServiceUrl(context, ws.name, null)
        }
        mutableState.update { state ->
            when (state) {
                LoadingState -> state
                is LoadedState -> {
                    val updatedCategories = state.model.categories.map { categoryItem ->
                        // update the selected category
                        if (categoryItem.name == category) {
                            categoryItem.copy(
                                webServices = categoryItem.webServices.map { dbgWs ->
                                    // update the selected web service
                                    if (dbgWs == ws)
                                        dbgWs.copy(
                                            config = Environment.valueOf(flavor),
                                            url = if (flavor != "CUSTOM") "" else dbgWs.url
                                        )
                                    else dbgWs
                                }.toPersistentList()
                            )
                        } else categoryItem
                    }
                    state.copy(
                        model = state.model.copy(
                            categories = updatedCategories.toPersistentList()
                        )
                    )
                }
            }
        }
        refreshApplication(context)
    }

    /**
     * Reads the categories from the current state, not from EndpointCatalog, so only the services
     * already loaded are reset. Each service is saved as PROD with a null URL. resetWebServices
     * then rebuilds the state from those saved values.
     */
    fun resetToProduction(context: Context) {
        when (val state = state.value) {
            LoadingState -> Unit
            is LoadedState -> {
                state.model.categories.forEach { category ->
                    category.webServices.forEach { ws ->
                        BiometryHelper.saveWebServiceFlavor(context, category.name, ws.name, Environment.PROD.toString())
                        BiometryHelper.saveWebServiceUrl(context, ws.name, null)
                    }
                }

                ThemedToast.makeText(context, ResourceIds.webServicesResetToProduction, Toast.LENGTH_LONG).show()
                resetWebServices(context)
                // refreshApplication also runs at the end of the resetWebServices coroutine, so
                // the client factory is reset twice.
                refreshApplication(context)
            }
        }
    }

    fun setCustomUrl(context: Context, categoryName: String, ws: WebServiceDebugConfiguration, url: String) {
        // A blank URL, or one equal to the URL already set, returns before anything is saved.
        if (url.isBlank() || url == ws.url) return
        // Saving a custom URL also forces the flavor to CUSTOM, so the two preferences stay
        // consistent.
        BiometryHelper.saveWebServiceFlavor(context, categoryName, ws.name, Environment.CUSTOM.toString())
        BiometryHelper.saveWebServiceUrl(context, ws.name, url)
        mutableState.update { state ->
            when (state) {
                LoadingState -> state
                is LoadedState -> {
                    val updatedCategories = state.model.categories.map { category ->
                        // update the selected category
                        if (category.name == categoryName) {
                            category.copy(
                                webServices = category.webServices.map { dbgWs ->
                                    // update the selected web service
                                    if (dbgWs == ws)
                                        dbgWs.copy(
                                            config = Environment.CUSTOM,
                                            url = url
                                        )
                                    else dbgWs
                                }.toPersistentList()
                            )
                        } else category
                    }
                    state.copy(
                        model = state.model.copy(
                            categories = updatedCategories.toPersistentList()
                        )
                    )
                }
            }
        }
        refreshApplication(context)
    }

    /**
     * Closes the Application
     */
    fun closeApp(activity: Activity?) {
        // finishAffinity finishes this activity and the activities below it in the task that share
        // its affinity. exitProcess then ends the process with status 2, even when activity is
        // null.
        activity?.finishAffinity()
        exitProcess(2)
    }
}
