/*
 * Builds a finalization view model and a transform repository on first use. Each one wraps its own
 * web-service-backed repository made from the application's client factory and context. Reading a
 * public lazy property pulls in the matching private repository only at that moment. Each object
 * built is then passed once to this provider's addRepositories.
 */
package com.welvelia.android.selfcare.data.controller

import app.data.AccountRepository
import app.data.PasswordRepository
import app.data.RescueMediaRepositoryImpl
import app.data.VinciService
import app.resources.SelfcareApplication
import app.vinci.finalization.VinciFinalizationViewModel
import com.welvelia.android.selfcare.webservice.VinciFinalizationWebService
import com.welvelia.android.selfcare.webservice.VinciTransformationWebService
import vinci2.VinciTransformRepository

class ServiceProvider(application: SelfcareApplication) : BaseController(application) {

    /**
     * The view model's initializer reads this through the provider argument, so it is first built
     * when finalizationViewModel is first read.
     */
    private val profileProvider: PasswordRepository by lazy { createProfileApi(application) }
    val finalizationViewModel: VinciFinalizationViewModel by lazy { createFinalizationViewModel(this, application) }
    private val accountRepository: AccountRepository by lazy { createAccountRepository(application) }
    val transformRepository: VinciTransformRepository by lazy { createTransformRepository(this, application) }

    private fun createProfileApi(application: SelfcareApplication): PasswordRepository {
        return VinciService(VinciFinalizationWebService(application.clientFactory, application.applicationContext))
    }

    private fun createAccountRepository(application: SelfcareApplication): AccountRepository {
        return RescueMediaRepositoryImpl(VinciTransformationWebService(application.clientFactory, application.applicationContext))
    }

    private fun createFinalizationViewModel(provider: ServiceProvider, application: SelfcareApplication): VinciFinalizationViewModel {
        val viewModel = VinciFinalizationViewModel(provider.profileProvider, application)
        // Registration runs inside the lazy initializer, so it happens on the first read of
        // finalizationViewModel, and never if the property is never read.
        provider.addRepositories(viewModel)
        return viewModel
    }

    private fun createTransformRepository(provider: ServiceProvider, application: SelfcareApplication): VinciTransformRepository {
        val repository = VinciTransformRepository(provider.accountRepository, application)
        // Same pattern as the view model: registration happens only on the first read of
        // transformRepository.
        provider.addRepositories(repository)
        return repository
    }

}
