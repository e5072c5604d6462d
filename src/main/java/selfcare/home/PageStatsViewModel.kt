/*
 * Records screen-view analytics. The factory builds the view model with the application's
 * statistics tracker, and each trackScreen call launches a coroutine in the view model's scope
 * that tracks a view event and an "Accueil" page event for whichever names are non-null.
 */
package selfcare.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import analytics.PageEvent
import analytics.SimpleEvent
import kotlinx.coroutines.launch

class PageStatsViewModel(
    private val statManager: StatisticsTracker
) : ViewModel() {

    companion object {

        private val logger = org.slf4j.LoggerFactory.getLogger(PageStatsViewModel::class.java)

        // Builds the view model from the application's component, whatever class is requested
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The cast throws if the application key is missing or holds another Application
                // type.
                val app = (extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication)
                return PageStatsViewModel(app.appComponent.getStatManager()) as T
            }
        }
    }

    fun trackScreen(viewName: String?, omniPageName: String?) {
        viewModelScope.launch {
            // A null name skips only its own event, and if both are null the coroutine tracks
            // nothing.
            viewName?.let { statManager.track(SimpleEvent("view", it, null)) }
            omniPageName?.let { statManager.track(PageEvent("Accueil", it)) }
        }
    }

}
