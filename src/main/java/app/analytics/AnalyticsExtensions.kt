/*
 * Lazily creates one shared FirebaseAnalytics instance, using double-checked locking on a volatile
 * field, and exposes it as an extension property on pe.a_2.
 */
package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics

private object AnalyticsDelegateHolder {
    @Volatile
    private var instance: FirebaseAnalytics? = null
    private val lock = Any()

    fun get(): FirebaseAnalytics {
        return instance ?: synchronized(lock) {
            instance ?: FirebaseAnalytics.getInstance(pe.b.a(pe.a_2.a).k()).also {
                instance = it
            }
        }
    }
}

val pe.a_2.analytics: FirebaseAnalytics
    get() = AnalyticsDelegateHolder.get()
