/*
 * Keeps a class logger and a FirebaseAnalytics instance built lazily from the default
 * FirebaseApp's application context.
 */
package app.cloud

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

internal class
AnalyticsProvider {
    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(AnalyticsProvider::class.java)
    }

    // Created on first access
    private val analytics: Lazy<FirebaseAnalytics> = lazy {
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
    }
}
