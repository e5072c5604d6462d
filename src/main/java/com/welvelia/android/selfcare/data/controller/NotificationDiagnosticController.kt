package com.welvelia.android.selfcare.data.controller

import app.resources.SelfcareApplication

/**
 * The earlier diagnostic controller of notifications, kept by the registry in its
 * ticketLegacyController field; driven only through the controller lifecycle.
 */
class NotificationDiagnosticController(application: SelfcareApplication) : BaseController(application)
