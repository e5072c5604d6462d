package com.dalrera.android.services.common.api.data

/**
 * The state of the in-app polls (the NPS poll and the store vote): the settings the init service
 * sent and the remote flags, then the device's counters (activity launches, past proposals and
 * vote) that decide whether a poll may be proposed now.
 */
data class Poll(
    val nps: Int,
    val redirectToStore: Int,
    val npsEnabled: Boolean,
    val storeVote: Boolean,
    val autoRate: Boolean,
    val showPollFrequencyInDays: Int,
    val windowInDays: Int,
    val launchCount: Int = -1,
    val npsVote: Int = -1,
    val npsProposedLaunch: Int = -1,
    val npsProposedTimestamp: Long = -1L,
    val storeProposedLaunch: Int = -1,
    val storeProposedTimestamp: Long = -1L,
    val deviceHash: Int = 0,
    val voteProtectionInDays: Int = 0,
    val storeEnablingDate: Long = -1L,
    val storeDuration: Int = -1,
    val storeScenario: Int = -1
) {
    /**
     * The device clock agrees with the past proposals: neither proposal time (-1 when never
     * proposed) lies later than now, as it would after the clock was put back.
     */
    fun areTimestampCompatibleWithProposal(): Boolean {
        val now = System.currentTimeMillis()
        return npsProposedTimestamp <= now && storeProposedTimestamp <= now
    }
}
