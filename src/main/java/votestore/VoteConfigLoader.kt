package votestore

import android.content.Context
import app.config5.ServiceRegistry

/**
 * The time that protects the device from a new vote proposal: the later of the last NPS and store
 * proposals the services recorded (an answer or a dismissal), null when none was made.
 */
object VoteConfigLoader {
    fun load(context: Context): Long? {
        val settings = ServiceRegistry.getInstance(context)
        return maxOf(
            settings.getLong("services.core", "poll.launchVoteNpsProposedTs", -1L),
            settings.getLong("services.core", "poll.launchVoteStoreProposedTs", -1L)
        ).takeIf { it >= 0 }
    }
}
