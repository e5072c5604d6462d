/*
 * Holds two integer poll values: nps and redirectToStore.
 */
package com.dalrera.android.services.core.internal.data

internal data class Polls(
        val nps: Int,
        val redirectToStore: Int
)
