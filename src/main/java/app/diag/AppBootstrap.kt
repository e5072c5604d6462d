package app.diag

import android.app.Application
import app.navigation2.RepositoryViewModel
import app.resources.Injector

/**
 * Passes the injector's account store to RepositoryViewModel and adds no behaviour of its own.
 */
class AppBootstrap(application: Application,
                   selfcareInjector: Injector) :
    RepositoryViewModel(application, selfcareInjector.getAccountStore()) {
}
