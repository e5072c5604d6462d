/*
 * Wraps an Android Application as a ServicesSetupDataService and adds no members of its own.
 */
package app.endpoints2

import android.app.Application
import setup.ServicesSetupDataService

class ApplicationConfig(private val application: Application) : ServicesSetupDataService
