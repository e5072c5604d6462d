package com.welvelia.android.selfcare.data.controller

import app.resources.SelfcareApplication

/**
 * The user's opt-ins (consents the registry keeps for the session). The registry builds it on
 * first use and drives it only through the controller lifecycle (onStart, onStop, onDestroy),
 * which reaches the repositories registered on it.
 */
class OptinManager(application: SelfcareApplication) : BaseController(application)
