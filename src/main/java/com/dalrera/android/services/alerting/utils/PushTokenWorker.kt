/*
 * Runs as a WorkManager coroutine job that asks the shared push service's token manager to update
 * the push token.
 */
package com.dalrera.android.services.alerting.utils

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import services.push.PushServices

/**
 * Worker class to update the push token
 */
internal class PushTokenWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // Success is returned once updateToken completes, so this work is not retried; a thrown
        // exception skips the return.
        PushServices.getInstance().getTokenManager().updateToken()
        return Result.success()
    }

    companion object {
        /**
         * Logger
         */
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(PushTokenWorker::class.java)
    }

}
