/*
 * Memoizes the root of the inherited line and the inherited session on first read, and drops both
 * when the controller stops or is destroyed so the next read computes them again.
 */
package com.welvelia.android.selfcare.data.controller

import app.account.Line
import app.account.Session
import app.resources.SelfcareApplication

abstract class CachedParentController<T>(app: SelfcareApplication,
                                      line: Line?, holder: Session?,
                                      id: String?) : CachedDataController3<T>(app, line, holder, id) {

    private var cachedHolder: Session? = null
    private var cachedParent: Line? = null

    override fun onStop() {
        cachedHolder = null
        cachedParent = null
    }

    protected fun getCachedParent(): Line? {
        return cachedParent
    }

    override fun onDestroy() {
        onStop()
    }

    override val line: Line
        get() = cachedParent ?: super.line.root.apply { cachedParent = this }
    override val session: Session?
        get() {
            // A null session is stored as null, so it is fetched from the parent again on every
            // read until a non-null one comes back.
            return cachedHolder ?: super.session.apply { cachedHolder = this }
        }
}
