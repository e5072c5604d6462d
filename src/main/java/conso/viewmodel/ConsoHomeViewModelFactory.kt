package conso.viewmodel

import android.app.Application
import com.welvelia.android.selfcare.data.controller.StargetBannerController.StargetBannerHandler
import content.blocks.ContentBlock
import app.navigation2.RepositoryViewModel

class ConsoHomeViewModelFactory(application: Application, private val repository: StargetBannerHandler) :
    RepositoryViewModel.RepositoryFactory<ContentBlock, ConsoHomeViewModel>(application, repository) {

    /**
     * modelClass is ignored, so this factory always builds a ConsoHomeViewModel.
     */
    override fun create(modelClass: Class<*>): ConsoHomeViewModel {
        return ConsoHomeViewModel(mApplication, repository)
    }
}
