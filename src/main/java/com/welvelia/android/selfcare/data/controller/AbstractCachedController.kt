package com.welvelia.android.selfcare.data.controller

import app.account.Line
import app.account.Session
import app.resources.SelfcareApplication

abstract class AbstractCachedController(
    app: SelfcareApplication,
    line: Line? = null,
    session: Session? = null,
    key: String? = null
) : CachedDataController(app, line, session, key) {

    /**
     * Both fill on first read and are cleared by onStop, so the next read goes back to super.
     */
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
    protected override fun getLine(): Line {
        return cachedParent ?: super.getLine().parentOrSelf.also {
            cachedParent = it
        }
    }

    protected override fun getSession(): Session? {
        // A null session is not cached, so super is asked again each call.
        return cachedSource ?: super.getSession().also {
            cachedSource = it
        }
    }

}
