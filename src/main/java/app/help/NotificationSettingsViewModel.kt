/*
 * Holds the system-notification flag as Compose state for a settings screen. It keeps the flag in
 * step with the push configuration LiveData, and can open the device's notification settings.
 * Compose readers call isSystemNotificationEnabled, and updates come from the collector started in
 * init or from setSystemNotificationEnabled.
 */
package app.help

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.brirenex.IntentLauncher
import app.core.CoreDataServiceInjector
import com.dalrera.android.services.common.api.data.PushConfiguration
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class NotificationSettingsViewModel : ViewModel() {

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(NotificationSettingsViewModel::class.java)
    }

    /**
     * Reads true until the push configuration emits its first value.
     */
    private val systemNotificationEnabled: MutableState<Boolean> = mutableStateOf(true)

    /**
     * The getter asks the injector for the service on every access, and requireInstance is called
     * each time.
     */
    val statusLiveData: LiveData<PushConfiguration>
        get() = CoreDataServiceInjector.requireInstance().downloadService.tokenLiveData()

    init {
        // Mirror the push configuration's system notification flag into the UI state
        viewModelScope.launch {
            // The collection runs in viewModelScope, so it stops when the ViewModel is cleared.
            statusLiveData.asFlow()
                .onEach { setSystemNotificationEnabled(it.systemNotificationEnabled) }
                .collect()
        }
    }

    fun isSystemNotificationEnabled() = systemNotificationEnabled.value

    fun openNotificationSettings(activity: Activity?) {
        // A null activity is ignored and nothing is launched.
        activity?.let {
            IntentLauncher.openNotificationSettings(activity)
        }
    }

    fun setSystemNotificationEnabled(enabled: Boolean) {
        systemNotificationEnabled.value = enabled
    }
}
