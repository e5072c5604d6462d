package provider

import app.core.CoreDataServiceInjector
import com.dalrera.android.services.core.dataservice.impl.PollDataServiceImpl

/** Hands out the services SDK's poll service (the NPS and store vote state, the answers' way back). */
object PollHolder {
    fun get(): PollDataServiceImpl = CoreDataServiceInjector.requireInstance().authStore
}
