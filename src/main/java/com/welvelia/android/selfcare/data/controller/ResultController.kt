package com.welvelia.android.selfcare.data.controller

/**
 * What a controller reports back to the screen that started it while a job runs: the progress of
 * that job, as an integer value.
 */
interface ResultController {

    /**
     * Receives each progress value the job reports.
     */
    fun interface ResultCallback {
        fun onResult(progressValue: Int)
    }
}
