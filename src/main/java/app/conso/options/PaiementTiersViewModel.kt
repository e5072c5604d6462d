/*
 * View model whose repository is the service locator's profile writer; it fetches third-party
 * payment subscription data for a subscription number.
 */
package app.conso.options

import android.app.Application
import androidx.lifecycle.LiveData
import app.navigation2.StatusViewModel
import app.resources.ServiceLocator
import com.welvelia.android.selfcare.data.controller.ConsoController

class PaiementTiersViewModel(application: Application, selfcareInjector: ServiceLocator): StatusViewModel(application, selfcareInjector.getProfileWriter()) {

    fun getPaiementTiersData(numAbo: String): LiveData<*> {
        // Assumes the profile writer also implements ThirdPartyPaymentFetcher.
        return (repository as ConsoController.ThirdPartyPaymentFetcher).fetchPaymentTiersSubscription(numAbo)
    }

}
