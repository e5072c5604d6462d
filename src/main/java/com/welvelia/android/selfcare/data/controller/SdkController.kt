/*
 * Declares the speed-test SDK's operations: setting up the SDK and its agent, following the
 * agent's state, suspending reads of status, network conditions and agents, and a consent refresh.
 */
package com.welvelia.android.selfcare.data.controller

import android.os.Build

import androidx.lifecycle.LiveData

import app.navigation2.Resource

interface SdkController {

    fun initSdk()

    fun initAgent(force: Boolean = false): LiveData<Resource<Boolean?>>

    fun observeAgentState(): kotlinx.coroutines.flow.Flow<Resource<Boolean>>

    suspend fun fetchStatus(): SpeedTestStatusResult?

    suspend fun fetchNetworkInfo(): SpeedTestConditions?

    suspend fun fetchAgentList(): List<*>

    /** Applies the stored speed-test consent to the agent again and hands back that consent. */
    fun refreshConsent(isFromReporting: Boolean): LiveData<speedtest4.ConsentStatus>

    companion object {
        // Lets Java code read the checker as a static field, SdkController.VERSION_CHECK.
        @JvmField
        val VERSION_CHECK = VersionCheck
    }

    object VersionCheck {
        fun isAndroid10OrLater(): Boolean {
            // API level 29 is Android 10.
            return Build.VERSION.SDK_INT >= 29
        }
    }
}
