/*
 * Factory that ViewModelProvider uses to build HorsForfaitViewModel from the application and
 * mobile consumption controller given at construction.
 */
package app.conso.options

import android.app.Application
import androidx.lifecycle.ViewModel
import app.navigation2.RepositoryViewModel
import com.welvelia.android.selfcare.data.controller.ConsoDataController
import consumption.Conso

class HorsForfaitViewModelFactory(application: Application, repository: ConsoDataController.MobileConsoController): RepositoryViewModel.RepositoryFactory(application, repository) {

    private val controller = repository

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a new HorsForfaitViewModel whatever modelClass is asked for; the cast to T is
        // unchecked.
        return HorsForfaitViewModel(mApplication, controller) as T
    }

}
