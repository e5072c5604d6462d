/*
 * ViewModel for the consumption home screen. It passes its StargetBannerHandler to
 * RepositoryViewModel and keeps it for click tracking.
 */
package conso.viewmodel

import android.app.Application
import android.content.Context
import appinfo.AppInfo
import com.welvelia.android.selfcare.data.controller.StargetBannerController.StargetBannerHandler
import content.blocks.ContentBlock
import app.navigation2.RepositoryViewModel

class ConsoHomeViewModel(application: Application, private val repository: StargetBannerHandler) :
    RepositoryViewModel(application, repository) {

    fun onArrowItemClick(arrowItem: ContentBlock) {
        // Forwards the clicked block to the handler's trackClick.
        repository.trackClick(arrowItem)
    }

    companion object {
        private val LOG4J = org.slf4j.LoggerFactory.getLogger(ConsoHomeViewModel::class.java)
        /**
         * Delegates to AppInfo and needs no ViewModel instance.
         */
        fun getVersionName(context: Context): String = AppInfo.getVersionName(context)
    }
}
