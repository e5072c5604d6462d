/*
 * Stand-in for the crash-reporting library's FirebaseCrashlytics (that library can't be had here),
 * with only the members the agent calls. Nothing registers it with a FirebaseApp, so
 * FirebaseApp.get(FirebaseCrashlytics::class.java) finds none and the agent reports without it;
 * an instance keeps what it is given and sends nothing.
 */
package com.google.firebase.crashlytics

class FirebaseCrashlytics {

    private var collectionEnabled = false
    private var userId: String? = null
    private val customKeys = HashMap<String, String>()

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun setUserId(identifier: String) {
        userId = identifier
    }
}
