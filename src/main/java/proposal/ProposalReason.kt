package proposal

/** Why a vote proposal is not made now. */
enum class ProposalReason {
    LOW_COUNT, DISABLE, COUNT_PROTECTION, BAD_PERIOD, TIME_PROTECTION, NPS_LEVEL, NOT_REGISTERED
}
