package app.repository

import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.core.sfr.model.Application
import kotlinx.coroutines.flow.Flow

/**
 * The CDN's content as the app reads it (app.cdn.CdnRepositoryImpl): the operator's applications
 * catalogue, as cached and refreshed, and one file of the CDN.
 */
interface CdnRepository {

    val applicationsFlow: Flow<List<Application>>

    suspend fun fetchCdnData(name: String, type: String, version: String): DataResult<*, DataError<*>>
}
