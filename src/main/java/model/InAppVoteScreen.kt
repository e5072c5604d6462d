package model

/** An in-app vote with the screen it was shown on. */
data class InAppVoteScreen(
    val message: InAppMessage.InAppVoteMessage,
    val screenName: String,
)
