package app.inappvote

import android.content.Context
import app.config5.ServiceRegistry

/** When the app last proposed the in-app vote (rating), kept in the services' store. */
object InAppVoteRepository {
    private const val STORE = "services.in_app_vote"
    private const val LAST_PROPOSAL = "last_proposal"

    fun saveLastProposalTime(context: Context, time: Long) {
        ServiceRegistry.getInstance(context).putLong(STORE, LAST_PROPOSAL, time)
    }

    fun getLastProposalTime(context: Context): Long = ServiceRegistry.getInstance(context).getLong(STORE, LAST_PROPOSAL, 0L)
}
