package proposal

/** A proposal refused: by a rule of the poll ([Reason]) or by a request that answered no ([Message]). */
sealed class ProposalError {

    class Reason(private val reason: ProposalReason) : ProposalError() {
        fun reason(): ProposalReason = reason
    }

    /** [key] is the answer's key, shown as its text. */
    class Message(private val key: String) : ProposalError() {
        fun key(): String = key
        fun text(): String = key
    }
}
