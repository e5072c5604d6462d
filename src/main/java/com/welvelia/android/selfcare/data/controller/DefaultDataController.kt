/*
 * A concrete RemoteConfigBase with no members of its own, returned by getRemoteConfigBase.
 */
package com.welvelia.android.selfcare.data.controller

import app.resources.SelfcareApplication

class DefaultDataController(application: SelfcareApplication) : RemoteConfigBase(application) {
}
