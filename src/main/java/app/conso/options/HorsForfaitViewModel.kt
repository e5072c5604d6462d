package app.conso.options

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.navigation2.RepositoryViewModel
import com.welvelia.android.selfcare.data.controller.ConsoDataController
import consumption.Conso

/**
 * Vue des élements de conso
 */
open class HorsForfaitViewModel(application: Application, repository: ConsoDataController.MobileConsoController) : RepositoryViewModel(application, repository) {

    private val controller = repository

    /**
     * Starts a deblocage for the given code and returns the repository's live data as is.
     */
    fun loadConsoData(cod: String?): MutableLiveData<*> {
        return controller.startDeblocage(cod)
    }

}
