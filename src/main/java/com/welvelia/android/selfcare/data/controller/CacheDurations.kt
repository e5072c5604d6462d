package com.welvelia.android.selfcare.data.controller

import java.util.concurrent.TimeUnit

/**
 * How long each kind of cached web-service data stays valid, in milliseconds. The controllers
 * read these once when they are built.
 */
object CacheDurations {

    private val DEFAULT_MS = TimeUnit.MINUTES.toMillis(10)

    private val CONSO_MS = TimeUnit.MINUTES.toMillis(15)

    private val FACTURE_MS = TimeUnit.HOURS.toMillis(1)

    fun defaultExpirationMs(): Long = DEFAULT_MS

    fun mobileConso(): Long = CONSO_MS

    fun fixedConso(): Long = CONSO_MS

    fun mobileFactureExpirationMs(): Long = FACTURE_MS

    fun fixeFactureExpirationMs(): Long = FACTURE_MS

    fun velvoBexTtl(): Long = DEFAULT_MS
}
