/*
 * Passes the application and the locator's account store to RepositoryViewModel; the !! throws
 * NullPointerException at construction when the store is null.
 */
package app.diag

import android.app.Application
import app.navigation2.RepositoryViewModel
import app.resources.ServiceLocator

class AppBootstrap(application: Application,
                   selfcareInjector: ServiceLocator) :
    RepositoryViewModel(application, selfcareInjector.getAccountStore()!!) {
}
