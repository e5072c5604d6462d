/*
 * Lazily creates a single shared FirebaseAnalytics instance from the value of m.a(c.a).k() and
 * exposes it as an extension property on c.
 */
package analytics2

import cd.c
import cd.m
import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
private var sFirebaseInstance: com.google.firebase.analytics.FirebaseAnalytics? = null
private val sLockObject = Any()


/**
 * [FirebaseAnalytics] instance.
 */
val c.analytics: com.google.firebase.analytics.FirebaseAnalytics
    get() {

        // get Firebase instance
        if(sFirebaseInstance == null) {
            synchronized(sLockObject) {
                // Checked again under the lock so that concurrent first calls create only one
                // instance.
                if(sFirebaseInstance == null) {
                    // instantiate Firebase
                    sFirebaseInstance  = com.google.firebase.analytics.FirebaseAnalytics.getInstance(m.a(c.a).k())
                } // if
            } // synchronized
        } // if

        // return instance
        return sFirebaseInstance!!
    } // getAnalytics
