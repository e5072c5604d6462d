package com.welvelia.android.redmoncompte

import app.appmanager.AppManagerPrefs
import app.resources.SelfcareApplication
import app.selfcare.prefs.SelfCarePrefs
import com.welvelia.android.selfcare.database.SelfcareRoomDatabase
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * Before each test, empties the two stores that outlive a Robolectric test's application in one
 * run (the settings store that app.config5.ServiceRegistry keeps from its first caller, the database
 * that SelfcareRoomDatabase keeps), through the program's own calls, then records the version this
 * build runs as the one last used: the app then starts as a plain start, not as the first start
 * after an update (which opens the tutorial), whatever earlier tests wrote.
 * Use: `@get:Rule val stores = FreshStores()`.
 */
class FreshStores : ExternalResource() {
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        SelfCarePrefs.removeKeys(app, *SelfCarePrefs.getKeys(app).toTypedArray())
        runBlocking { SelfcareRoomDatabase.getDatabase(app).refreshData(requestRefreshAll = true, refreshCacheOnly = true) }
        (app as? SelfcareApplication)?.let {
            AppManagerPrefs.swapUsedVersion(it, it.controller.configurationDataController.getVersionName())
        }
    }
}
