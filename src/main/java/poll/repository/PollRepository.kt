/*
 * Declares the poll repository contract, itself a ConfigSource: suspend operations that refresh,
 * load, sync, vote on and clear poll data, a plain save of KvData, and observers for poll state as
 * a Flow and for errors and votes as LiveData.
 */
package poll.repository

import androidx.lifecycle.LiveData
import app.config.ConfigSource
import com.dalrera.android.services.common.api.data.KvData
import com.dalrera.android.services.common.api.data.PollCallback
import kotlinx.coroutines.flow.Flow

internal interface PollRepository : ConfigSource {

    suspend fun refresh()

    suspend fun sendVote()

    suspend fun load()

    suspend fun sync()

    suspend fun clearData()

    fun saveData(data: KvData)

    fun getPollState(): Flow<PollMessageState>

    fun observeErrors(): LiveData<Event>

    fun observeVotes(): LiveData<Event>

    fun setCallback(callback: PollCallback)

    fun isActive(): Boolean

    fun close()

    fun reset()
}
