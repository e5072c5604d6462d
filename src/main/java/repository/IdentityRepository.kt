package repository

import com.dalrera.android.services.common.api.data.Identity

/** The user's identities as the services SDK keeps them. */
interface IdentityRepository {
    suspend fun loadIdentities(): List<Identity>

    fun insertIdentities(vararg identities: Identity)

    fun updateIdentities(vararg identities: Identity)
}
