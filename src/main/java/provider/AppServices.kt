package provider

import androidx.lifecycle.LiveData
import app.core.CoreDataServiceInjector
import com.dalrera.android.services.common.api.data.GroupLockStatus
import com.dalrera.android.services.common.api.data.LockResponse
import com.dalrera.android.services.core.dataservice.impl.LockServiceImpl

/**
 * The services SDK's display lock as the app's prompts take it: one group for the app's
 * intrusive prompts, each prompt its own user of it ([voteresources.LockKeys]).
 */
class AppServices private constructor(private val lock: LockServiceImpl) {

    companion object {
        private const val PROMPT_GROUP = 0

        fun get(): AppServices = AppServices(CoreDataServiceInjector.requireInstance().analyticsService as LockServiceImpl)
    }

    /** Takes the group for the prompt (refused while another holds it, or once it is done). */
    fun requestLock(lockId: Int): LockResponse = lock.lock(PROMPT_GROUP, lockId)

    /** The prompt was shown and answered: the group is done for this launch. */
    fun clearStatus(lockId: Int): LockResponse = lock.done(PROMPT_GROUP, lockId)

    /** The prompt will not show: a reservation it held is given back. */
    fun clearRedirectStatus(lockId: Int): LockResponse = lock.free(PROMPT_GROUP, lockId)

    fun observeLockStatus(): LiveData<GroupLockStatus> = lock.observeGroup(PROMPT_GROUP)
}
