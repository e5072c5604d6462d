/*
 * Stand-in for the remote-config library's FirebaseRemoteConfig (that library can't be had here),
 * with only the members the app calls. It keeps three layers of values as the library does:
 * defaults (read from an XML defaults resource, <defaultsMap><entry><key/><value/></entry>, or
 * given as a map), fetched values and active values. There is no config server here, so a fetch finds no new
 * values; activate() moves whatever was fetched into the active layer.
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, String>()
    private val fetched = HashMap<String, String>()
    private val active = HashMap<String, String>()
    private var lastFetchMillis = 0L

    private fun value(key: String): String? = synchronized(this) { active[key] ?: defaults[key] }

    fun getString(key: String): String = value(key) ?: DEFAULT_VALUE_FOR_STRING

    fun getBoolean(key: String): Boolean {
        val v = value(key) ?: return DEFAULT_VALUE_FOR_BOOLEAN
        return when (v.lowercase()) {
            "1", "true", "t", "yes", "y", "on" -> true
            else -> false
        }
    }

    /** Values fetched less than minimumFetchIntervalInSeconds ago are kept as they are. */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> {
        val now = System.currentTimeMillis()
        synchronized(this) {
            if (lastFetchMillis == 0L || now - lastFetchMillis >= minimumFetchIntervalInSeconds * 1000L) {
                lastFetchMillis = now
            }
        }
        return Tasks.forResult(null)
    }

    /** Makes the fetched values active; the task's result tells whether anything changed. */
    fun activate(): Task<Boolean> {
        val changed = synchronized(this) {
            val c = fetched.isNotEmpty() && fetched != active
            active.putAll(fetched)
            fetched.clear()
            c
        }
        return Tasks.forResult(changed)
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parsed = HashMap<String, String>()
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        var key: String? = null
        var value: String? = null
        var tag: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> value = parser.text
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        if (key != null && value != null) parsed[key!!] = value!!
                        key = null; value = null
                    }
                    tag = null
                }
            }
            event = parser.next()
        }
        return setDefaultsAsync(parsed)
    }

    /** Defaults given as a map (the app names an XML resource; with no config server here, a test's own call gives its values so). */
    fun setDefaultsAsync(values: Map<String, Any>): Task<Void> {
        synchronized(this) {
            defaults.clear()
            values.forEach { (key, value) -> defaults[key] = value.toString() }
        }
        return Tasks.forResult(null)
    }

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_BOOLEAN = false

        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
