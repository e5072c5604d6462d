package app.ui.application

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.core.ApplicationCatalog
import app.brirenex.AppLauncher
import com.dalrera.android.services.common.api.data.Referrer
import com.dalrera.android.services.core.sfr.model.Application

open class ApplicationViewModel : ViewModel() {

    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(ApplicationViewModel::class.java)
    }

    /**
     * Each read of this getter builds a new LiveData on the catalogue's flow, so observers should
     * keep the instance they received.
     */
    open val applicationLiveData
        get() = ApplicationCatalog.applicationService.applicationsFlow.asLiveData()

    /**
     * Does nothing when activity is null. The calling activity's own package name is sent as the
     * cross-app referrer.
     */
    fun openInStore(activity: Activity?, applicationData: Application) {
        if (activity != null) {
            AppLauncher.openApplication(
                activity,
                Referrer.BrireNexReferrer(activity.packageName, null),
                applicationData.packageName
            )
        }
    }

}
