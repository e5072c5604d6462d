/*
 * Caches the line and session that the parent controller returns, holding each in a private field
 * after the first read, and clears both on onStop or onDestroy so the next read fetches them
 * again.
 */
package com.welvelia.android.selfcare.data.controller

import app.account.Line
import app.account.Session
import app.resources.SelfcareApplication

abstract class AbstractCachedController<T>(
    app: SelfcareApplication,
    line: Line? = null,
    session: Session? = null,
    key: String? = null
) : CachedDataController<T>(app, line, session, key) {

    private var cachedSource: Session? = null
    private var cachedParent: Line? = null

    override fun onStop() {
        cachedSource = null
        cachedParent = null
    }

    override fun onDestroy() {
        onStop()
    }

    // caches the parent line, or the line itself when it has no parent
    override val line: Line get() {
        return cachedParent ?: super.line.root.also {
            cachedParent = it
        }
    }

    override val session: Session? get() {
        // A null session is stored as null, so it is fetched from the parent again on every read.
        return cachedSource ?: super.session.also {
            cachedSource = it
        }
    }

}
