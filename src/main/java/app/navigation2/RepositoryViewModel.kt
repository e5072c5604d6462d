/*
 * Builds a MutableLiveData of repository results for a view model and picks how to load it from
 * the concrete type of the stat controller it is given. The LiveData it builds is kept in liveData
 * until a forced clear drops it. refreshLiveData and loadLiveData both reset the controller status
 * before fetching, but only refreshLiveData also removes the stored cache. The nested factory
 * keeps the application and controller so subclass factories can pass them to new view models.
 */
package app.navigation2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.welvelia.android.selfcare.data.controller.BaseStatController
import com.welvelia.android.selfcare.data.controller.CachedDataController
import com.welvelia.android.selfcare.data.controller.CachedDataController3
import kotlinx.coroutines.runBlocking

abstract class RepositoryViewModel(application: Application, protected val mRepository: BaseStatController<*>) :
    AndroidViewModel(application) {

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(RepositoryViewModel::class.java)
    }

    var liveData: MutableLiveData<Any>?= null
        protected set

    /**
     * CachedDataController3 returns its LiveData directly. CachedDataController has its result
     * flow built inside runBlocking, so the suspending call finishes before asLiveData wraps it.
     * Any other controller gets an empty MutableLiveData that no data reaches.
     */
    open fun fetchLiveData(autoRefreshOnCacheExpiry: Boolean): MutableLiveData<Any> {
        var newLiveData: LiveData<*>
        newLiveData = when (mRepository) {
            is CachedDataController3<*> -> {
                mRepository.loadData(autoRefreshOnCacheExpiry) as LiveData<*>
            }
            is CachedDataController<*> -> {
                @Suppress("DEPRECATION")
                runBlocking{ mRepository.createResultFlow(autoRefreshOnCacheExpiry) }.asLiveData()
            }
            else -> MutableLiveData()
        }
        // Cast to MutableLiveData in case we have subtypes
        @Suppress("UNCHECKED_CAST")
        liveData = newLiveData as? MutableLiveData<Any>
        // If the loaded value is not a MutableLiveData, the cast gives null and an empty
        // MutableLiveData is stored instead. The caller then never sees null, but it gets no
        // repository data.
        if (liveData == null) {
            liveData = MutableLiveData()
        }
        return liveData!!
    }

    fun refreshLiveData(autoRefreshOnCacheExpiry: Boolean): MutableLiveData<Any> {
        clearCache(true)
        return fetchLiveData(autoRefreshOnCacheExpiry)
    }

    fun loadLiveData(autoRefreshOnCacheExpiry: Boolean): MutableLiveData<Any> {
        clearCache(false)
        return fetchLiveData(autoRefreshOnCacheExpiry)
    }


    /**
     * The status is reset whatever the flag is. Persisted data is removed only for the two cached
     * controller types. For any other controller, a forced clear only drops liveData.
     */
    fun clearCache(forcePersistenceDataRemoval: Boolean) {
        mRepository.resetStatus()
        if (forcePersistenceDataRemoval) {
            if (mRepository is CachedDataController3<*>) {
                mRepository.removeCacheForUser()
            } else if (mRepository is CachedDataController<*>) {
                runBlocking { mRepository.removeCache() }
            }
            // Dropping the held LiveData means the next fetch stores a newly built one.
            liveData = null
        }
    }

    abstract class RepositoryFactory
    /**
     * @param mApplication Pour l'instanciation
     * @param mRepository  Pour le ViewModel
     */ constructor(protected val mApplication: Application, protected val mRepository: BaseStatController<*>) :
        ViewModelProvider.NewInstanceFactory()
}
