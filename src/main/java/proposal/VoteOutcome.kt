package proposal

/** What a poll's evaluation asks the screen to show. */
enum class VoteOutcome {
    SHOW_VOTE_NPS, SHOW_VOTE_STORE, NO_ACTION
}
