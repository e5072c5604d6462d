package app.conso.options

import android.app.Application
import androidx.lifecycle.ViewModel
import app.navigation2.RepositoryViewModel
import com.welvelia.android.selfcare.data.controller.InfoConsoChapoDataController
import consumption.Conso

class HorsForfaitViewModelFactory(application: Application, repository: InfoConsoChapoDataController.ConsoMobileRepository): RepositoryViewModel.RepositoryFactory<Conso>(application, repository) {

    private val controller = repository

    /**
     * modelClass is ignored and a HorsForfaitViewModel is always built, so this factory suits only
     * that class.
     */
    override fun create(modelClass: Class<*>): ViewModel {
        return HorsForfaitViewModel(application, controller)
    }

}
