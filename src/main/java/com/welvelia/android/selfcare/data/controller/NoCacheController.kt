/*
 * Uses the cached controller's flow, but loadData never reads the disk cache because isEnabled
 * stays false, and raw responses are never written.
 */
package com.welvelia.android.selfcare.data.controller

import app.resources.SelfcareApplication
import app.account.Line
import app.account.Session

abstract class NoCacheController<T>(
        app: SelfcareApplication, line: Line?, session: Session?, key: String?
) : CachedDataController3<T>(app, line, session, key) {

    private var ready = false

    override val isEnabled: Boolean get() = ready

    // Raw responses are not stored for this controller.
    override fun saveRawData(line: Line?, data: String?) {}
}
