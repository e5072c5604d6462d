package app.navigation2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.UpdatableData
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.data.controller.CachedDataController
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.launch

abstract class StatusViewModel(app: Application, val repository: CachedDataController<*>) : AndroidViewModel(app) {

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(StatusViewModel::class.java)
    }

    /** Instance d'un LiveData à utiliser pour observer le statut de chargement */
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Null always counts as different. Otherwise the data is compared with the current content
     * using equals.
     */
    fun isDifferent(updatedData: UpdatableData?): Boolean {
        if (updatedData == null) {
            return true
        }
        return updatedData != contentLiveData.value
    }


    private val _loading = MutableLiveData(false)
    private val _updating = MutableLiveData(false)

    /** Instance d'un LiveData à utiliser pour observer le statut de mise à jour (si les données sont déjà présentes à l'écran) */
    val updating: LiveData<Boolean>
        get() = _updating


    private val _errorMessage = MutableLiveData<String>()

    /** Instance d'un LiveData à utiliser pour observer les messages d'erreur */
    val errorMessage: LiveData<String>
        get() = _errorMessage

    private val _cacheMessage = MutableLiveData<String>()


    /** Instance d'un LiveData à utiliser pour observer les données en cache  */
    val contentLiveData: LiveData<UpdatableData?>
        get() = content

    private val content = MutableLiveData<UpdatableData?>()
    /**
     * Each call starts a new collector in viewModelScope. Earlier collectors keep running until
     * the ViewModel is cleared.
     */
    fun fetch(forceUpdate: Boolean) {
        viewModelScope.launch {
            repository.createResultFlow(forceUpdate)
                .collect { result: Resource<*> ->
                    val status = result.status
                    // Throws ClassCastException if the data is non-null and not UpdatableData.
                    val data = result.data as UpdatableData?

                    // Update content
                    data?.let {
                        // Identical data is not reassigned, so observers are not notified again.
                        if (isDifferent(it)) {
                            content.value = it
                        }
                    }
                        ?: run { // Details to show & null => unknown error
                            // Null data clears the content. An error message is set only for the
                            // error status, preferring the WebServiceException message over the
                            // default string.
                            content.value = null
                            if (status == FetchState.error) {
                                _errorMessage.value =
                                    (result.error as? WebServiceException)?.errorMessage
                                    ?: getApplication<SelfcareApplication>().getString(ResourceIds.defaultErrorMessage)
                            }
                        }

                    // Update message
                    if (result.status == FetchState.set_from_cache) {
                        // The message includes the date of the previous update from the cached
                        // data.
                        _cacheMessage.value = getApplication<SelfcareApplication>()
                            .getString(ResourceIds.cacheUpdateMessage, (result.data as UpdatableData?)?.formattedPreviousUpdateDate)
                    }

                    // Update flags
                    _loading.value = status == FetchState.fetching
                    // Both flags are recomputed on every emission, so any other status turns them
                    // off.
                    _updating.value = status == FetchState.updating
                }
        }
    }

}
