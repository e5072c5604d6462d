package voteresources

/** The users of the app's prompt lock ([provider.AppServices]). */
object LockKeys {
    const val VOTE_PROMPT = 1
}
