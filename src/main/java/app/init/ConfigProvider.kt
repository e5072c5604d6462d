package app.init

import app.core.CoreDataServiceInjector
import com.dalrera.android.services.core.dataservice.impl.PollDataServiceImpl

/**
 * The services' configuration and app status as the app's own code reads them: the services SDK's
 * poll service (its remote configuration, the app status the init stores, the status's dismissal).
 */
object ConfigProvider {
    fun source(): PollDataServiceImpl = CoreDataServiceInjector.requireInstance().authStore
}
