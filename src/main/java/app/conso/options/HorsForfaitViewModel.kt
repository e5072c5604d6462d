/*
 * View model backed by a mobile consumption controller. On top of what RepositoryViewModel
 * provides, it only starts a deblocage for a code and returns the controller's live data for that
 * request.
 */
package app.conso.options

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.navigation2.RepositoryViewModel
import com.welvelia.android.selfcare.data.controller.ConsoDataController
import consumption.Conso
import app.navigation2.Resource
import com.welvelia.android.selfcare.data.model.conso.EncoursDeblocage

/**
 * Vue des élements de conso
 */
open class HorsForfaitViewModel(application: Application, repository: ConsoDataController.MobileConsoController) : RepositoryViewModel(application, repository) {

    private val controller = repository

    /**
     * A null code is turned into an empty string before it reaches the controller.
     */
    fun loadConsoData(cod: String?): MutableLiveData<Resource<EncoursDeblocage>> {
        return controller.startDeblocage(cod.orEmpty())
    }

}
