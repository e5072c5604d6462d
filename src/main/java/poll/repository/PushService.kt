package poll.repository

import androidx.lifecycle.LiveData
import com.dalrera.android.services.common.api.data.PushConfiguration
import push.PushProvider

/** The services SDK's push registration of one provider: its token, push id and stored state. */
interface PushService {
    fun tokenLiveData(): LiveData<PushConfiguration>

    fun savePushId(pushId: String)

    suspend fun getConfiguration(): PushConfiguration

    fun refreshToken(tokenType: PushProvider, token: String)
}
