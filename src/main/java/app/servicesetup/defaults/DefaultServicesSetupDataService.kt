package app.servicesetup.defaults

import setup.ServicesSetupDataService

/**
 * The setup used when the app names none: every endpoint from the current services setup.
 */
open class DefaultServicesSetupDataService : ServicesSetupDataService
