/*
 * Factory that builds ConsoHomeViewModel from the application and handler it was given.
 */
package conso.viewmodel

import android.app.Application
import com.welvelia.android.selfcare.data.controller.StargetBannerController.StargetBannerHandler
import content.blocks.ContentBlock
import app.navigation2.RepositoryViewModel

class ConsoHomeViewModelFactory(application: Application, private val repository: StargetBannerHandler) :
    RepositoryViewModel.RepositoryFactory(application, repository) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored: every call returns a new ConsoHomeViewModel, cast to T without a
        // check.
        return ConsoHomeViewModel(mApplication, repository) as T
    }
}
