/*
 * Reports the platform name, chosen from the isTv resource flag, together with Build.VERSION's
 * release string and SDK level as an Os value.
 */
package com.dalrera.android.services.core.dataservice.impl

import android.content.Context
import android.os.Build
import com.dalrera.android.services.core.internal.data.Os
import org.slf4j.LoggerFactory
import platform.OsService
import com.welvelia.android.redmoncompte.R

class OsServiceImpl(private val context: Context) : OsService {

    companion object {
        private val LOG = LoggerFactory.getLogger(OsServiceImpl::class.java)
    }

    /**
     * Reads the same isTv boolean resource that NetworkServiceImpl uses to skip the SIM code.
     */
    override fun platformName(): String {
        return if (context.resources.getBoolean(R.bool.isTv)) "androidtv" else "android"
    }

    override fun os(): Os {
        return Os(platformName(), Build.VERSION.RELEASE, Build.VERSION.SDK_INT)
    }
}
