package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.cdn.SupportReportSender
import app.core.CoreDataServiceInjector
import app.support.IncludedOptionsUiModel
import core.CoreCallback
import okhttp3.OkHttpClient
import poll.repository.EventTracker

/**
 * The help report screen's holder of the report sender, built on first use from the services
 * SDK's settings and event tracker.
 */
class ReportViewModel(application: Application) : AndroidViewModel(application) {

    private val sender: IncludedOptionsUiModel by lazy {
        val injector = CoreDataServiceInjector.requireInstance()
        SupportReportSender(injector.applicationSettings, object : CoreCallback {
            override fun okHttpClient(): OkHttpClient? = injector.servicesCallback.okHttpClient
            override fun getEventTracker(): EventTracker = injector.databaseStore
        })
    }

    fun sendReport(callback: IncludedOptionsUiModel.HelpNavigationHost?, subject: String?) =
        sender.sendReport(callback, subject)
}
