/*
 * Loads the order list through the subscription store and copies each loaded response into a
 * Compose state list. It also downloads order documents and opens them as PDFs, and it opens an
 * order's timeline. BaseViewModel drives loading: observeData, called in init, uses fetchData and
 * hands results to onDataLoaded. Downloads and timeline opening run in viewModelScope and stop
 * collecting after the first emission their predicate accepts.
 */
package activation.list

import android.os.Bundle
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.appointment.state.ComposeScreenData
import app.util2.replaceAll
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.ServiceLocator
import app.resources.SelfcareApplication
import app.brirenex.IntentLauncher
import accounts.PdfFiles
import activation.ActivationTimelineFragment
import app.catalog.ActivationParams
import com.welvelia.android.autodiag.data.model.activation.Commande
import com.welvelia.android.autodiag.data.model.activation.Document
import com.welvelia.android.autodiag.data.model.activation.ListerCommandesResponse
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ActivationListViewModel(
  private val application: SelfcareApplication,
  selfcareInjector: ServiceLocator,
) : BaseViewModel<ListerCommandesResponse>(application, ComposeScreenData(data = Unit)) {

  /**
   * The !! makes construction throw if the injector has no subscription store.
   */
  val repository = selfcareInjector.getSubscriptionStore()!!
  /**
   * This is a snapshot state list, so Compose recomposes when onDataLoaded replaces its contents.
   */
  val commandes = mutableStateListOf<Commande>()

  init {
    observeData()
  }

  // Returns false once the document has been downloaded.
  private fun downloadDocumentObserver(resource: Resource<Document>): Boolean {
    // On error, a message is shown and the method returns true, so collection goes on. On
    // up_to_date, the PDF is saved under "type__id" (type "X" and id "42" give "X__42") and
    // opened.
    val document = resource.data as Document?
    val state = resource.status
    when(state) {
      FetchState.fetching -> {

      }
      FetchState.error -> {
        val err = resource.error
        if (err is WebServiceException && err.errorMessage != null) {
          application.controller.messageClient.showErrorWithMessage(null, err.errorMessage)
        } else {
          application.controller.messageClient.showGenericError(null)
        }
      }
      FetchState.up_to_date -> {
        if (document?.bytes != null) {
          val name = "${document.documentType}__${document.documentId}"
          val path = PdfFiles.savePdf(application.applicationContext, name, document.bytes)
          IntentLauncher.openPdf(application, path!!, null)
        } else {
          application.controller.messageClient.showGenericError(null)
        }
      }
      else -> {}
    }
    // The toolbar progress is shown only while fetching and is hidden on every other state.
    showToolbarProgress(state == FetchState.fetching)
    return state != FetchState.up_to_date
  }

  fun openTimeline(data: Commande) {
    val bundle = Bundle()
    val params = ActivationParams()
    params.refCmd = data.orderNumber
    // The order is read first, as the dashboard's activation card reads its order: the timeline follows the order read.
    viewModelScope.launch {
      // This waits for the first settled emission, success or error, without checking it.
      // Navigation to the timeline happens in both cases.
      application.controller.activationDiagnosticController.activationController.fetchActivation(params).asFlow().first { it.status != FetchState.fetching }
      navigateTo("/activation/timeline/" + data.orderNumber, ActivationTimelineFragment.buildArguments(params))
    }
  }

  fun downloadDocument(document: Document) {
    // The download starts only when the order reference, id and type are all set.
    if (document.refCmd == null || document.documentId == null || document.documentType == null) return
    viewModelScope.launch {
      // distinctUntilChanged drops equal consecutive emissions, so the same state is not handled
      // twice. first stops collecting once the observer returns false, which happens only on
      // up_to_date.
      repository.downloadDocument(document).asFlow().distinctUntilChanged().first { !downloadDocumentObserver(it) }
    }
  }

  override fun onDataLoaded(data: ListerCommandesResponse, fromCache: Boolean) {
    super.onDataLoaded(data, fromCache)
    // This runs for both cached and fresh responses, since fromCache is not checked here.
    commandes.replaceAll(data.commandes)
  }

  override fun fetchData(forceUpdate: Boolean): Flow<Resource<ListerCommandesResponse>> {
    // forceUpdate is passed unchanged to the store.
    return repository.listCommandes(forceUpdate)
  }
}
