/*
 * Declares debug switches for forcing KPI reporting, for the ForceCASV4 flag and for a simulated
 * roaming country, each read and written through a getter and setter pair.
 */
package com.welvelia.android.selfcare.data.controller

interface DebugSettings {

    fun setForceReportKPIs(value: Boolean)
    fun isForceReportKPIs(): Boolean
    fun isForceCASV4(): Boolean
    fun setForceCASV4(value: Boolean)
    fun setCountry(country: RoamingCountry)

    fun getCountry(): RoamingCountry

    enum class RoamingCountry(val friendlyName: String) {
        FROM_SIM("-- Réseau réel --"),
        AF("Afghanistan"),
        DE("Allemagne"),
        DZ("Algérie"),
        GB("Angleterre"),
        AU("Australie"),
        BE("Belgique"),
        CA("Canada"),
        ES("Espagne"),
        US("Etats Unis"),
        PT("Portugal"),
        CH("Suisse"),
        FR("France")
        ;

        companion object {
            /**
             * valueOf needs the exact constant name, so any unknown or differently cased string,
             * such as "fr", falls back to FROM_SIM instead of throwing.
             */
            fun parse(v: String): RoamingCountry {
                return try {
                    valueOf(v)
                } catch (e: Exception) {
                    FROM_SIM
                }
            }
        }
    }
}
