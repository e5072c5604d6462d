/*
 * Implements DebugSettings by passing every read and write straight to BiometryHelper along with
 * the held Context, so this class keeps no state of its own and persistence depends entirely on
 * that helper.
 */
package com.welvelia.android.selfcare.data.controller

import android.content.Context
import app.selfcare.prefs.BiometryHelper

class DebugSettingsStore(private val context: Context) : DebugSettings {

    override fun setForceReportKPIs(value: Boolean) {
        BiometryHelper.setDebugForceReportKPIs(context, value)
    }

    override fun isForceReportKPIs(): Boolean {
        return BiometryHelper.getDebugSettingsForceReportKPIs(context)
    }

    override fun isForceCASV4(): Boolean {
        return BiometryHelper.getDebugSettingsForceCASV4(context)
    }

    override fun setForceCASV4(value: Boolean) {
        BiometryHelper.setDebugForceCASV4(context, value)
    }

    override fun setCountry(country: DebugSettings.RoamingCountry) {
        // The enum name is stored rather than friendlyName, so RoamingCountry.parse can read it back.
        BiometryHelper.setDebugCountry(context, country.name)
    }

    override fun getCountry(): DebugSettings.RoamingCountry {
        // When nothing is stored, the "FROM_SIM" default parses to FROM_SIM.
        return DebugSettings.RoamingCountry.parse(BiometryHelper.getDebugCountry(context) ?: "FROM_SIM")
    }
}
