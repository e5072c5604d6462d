package app.cloud

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Each provider builds one FirebaseAnalytics lazily and then reuses it.
 */
internal class
AnalyticsProvider {
    companion object {
        private val LOGGER = z20.d.l(AnalyticsProvider::class.java)
    }

    // Created on first access
    private val analytics: Lazy<FirebaseAnalytics> = lazy {
        fd.a_2.a(cd.c.a)
    }
}
