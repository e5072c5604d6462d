/*
 * Loads offer management data from ParcOfferDataController and turns it into service cards.
 * fetchData and onDataLoaded override the base class hooks: fetchData supplies the repository
 * flow, and onDataLoaded rebuilds ServicesUiModel with one LinkCardModel per link group and one
 * clickable item per link. Clicking an item asks the view model to navigate to that link's URL. A
 * private factory builds the instance from the application found in CreationExtras.
 */
package services2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.navigation2.Resource
import app.appointment.slot.UiTextArgs.toPlainText
import app.appointment.state.ComposeScreenData
import app.list.QuickAccessSimpleUiModel
import app.navigation2.BaseViewModel
import app.offer2.ParcOfferDataController
import app.resources.SelfcareApplication
import app.offer2.model.OfferGestionResult
import app.status2.Link
import kotlinx.coroutines.flow.Flow
import linkcard.LinkCardModel

/**
 * The initial screen state is loading, with a ServicesUiModel built from default arguments, so the
 * screen has a model before any data arrives.
 */
class ServicesViewModel(
    application: SelfcareApplication,
    private val repository: ParcOfferDataController,
) : BaseViewModel<OfferGestionResult>(application, ComposeScreenData(isLoading = true, data = ServicesUiModel())) {

    init {
        observeData()
    }

    companion object {

        /**
         * Group names become plain text card titles, and both group and link order are preserved
         * from the result.
         */
        private fun buildUiModel(data: OfferGestionResult, viewModel: ServicesViewModel, uiState: ServicesUiModel): ServicesUiModel {
            val cards = data.linkGroups.map { group ->
                val items = group.links.map { link ->
                    buildLinkItem(link = link, viewModel = viewModel)
                }
                LinkCardModel(toPlainText(group.name), items)
            }

            return ServicesUiModel(cards)
        }

        /**
         * Each click handler captures its own link, so a tap navigates to that exact URL with
         * source Gestion.
         */
        private fun buildLinkItem(link: Link, viewModel: ServicesViewModel): QuickAccessSimpleUiModel =
            QuickAccessSimpleUiModel(
                label = link.label,
                onClick = { openServiceDetail(viewModel, link) },
            )

        private fun openServiceDetail(viewModel: ServicesViewModel, link: Link) {
            viewModel
                .navigateToLink(
                    link = link.url,
                    source = "Gestion",
                )
        }

        fun createFactory(): ViewModelProvider.Factory {
            return ServicesViewModelFactory()
        }

        private class ServicesViewModelFactory : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The application under APPLICATION_KEY must be a SelfcareApplication; a missing
                // entry or another type makes the cast throw.
                val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                val repository = app.controller.controllerHub.parcOfferDataController
                // The unchecked cast returns a ServicesViewModel whatever modelClass is requested.
                return ServicesViewModel(
                    application = app,
                    repository = repository
                ) as T
            }
        }
    }

    /**
     * isRetry is handed straight to the repository's flow builder, and the signature allows a null
     * flow.
     */
    override fun fetchData(isRetry: Boolean): Flow<Resource<OfferGestionResult>>? =
        repository.createResultFlow(isRetry)

    /**
     * The current data is cast to ServicesUiModel, so the screen state must still hold that type
     * when a result arrives.
     */
    override fun onDataLoaded(data: OfferGestionResult, isRefresh: Boolean) =
        updateScreenData { buildUiModel(data = data, viewModel = this, uiState = it as ServicesUiModel) }
}
