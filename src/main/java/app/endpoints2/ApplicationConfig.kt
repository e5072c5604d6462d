package app.endpoints2

import android.app.Application
import b7.ServicesSetupDataService

/**
 * Keeps the Application it was constructed with and implements ServicesSetupDataService.
 */
class ApplicationConfig(private val application: Application) : ServicesSetupDataService
