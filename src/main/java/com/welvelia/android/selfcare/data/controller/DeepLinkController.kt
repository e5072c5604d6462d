package com.welvelia.android.selfcare.data.controller

import android.os.Bundle
import app.resources.SelfcareApplication

/**
 * Opens the screens that a link of a web page or of a content block reaches inside the app: the
 * call-back request screen, with the link's query as its callback data, and the themed chat screen,
 * with the query as its navigation data (opened as ChatOrienteurController opens the chat). A built
 * bundle names its screen's path.
 */
class DeepLinkController(private val application: SelfcareApplication) {

    fun buildCallbackBundle(query: Bundle?): Bundle = Bundle().apply {
        putString(KEY_PATH, CALLBACK_PATH)
        putBundle("callbackData", query ?: Bundle())
    }

    fun buildThemesBundle(query: Bundle?): Bundle = Bundle(query ?: Bundle()).apply {
        putString(KEY_PATH, THEMES_PATH)
    }

    /** Navigates to the path the bundle names, handing it the bundle; a bundle without one opens nothing. */
    fun open(bundle: Bundle?) {
        val path = bundle?.getString(KEY_PATH) ?: return
        application.navigateToView(path, bundle)
    }

    companion object {
        const val KEY_PATH = "deeplink_path"
        const val CALLBACK_PATH = "/callback"
        const val THEMES_PATH = "/assistance/chat"
    }
}
