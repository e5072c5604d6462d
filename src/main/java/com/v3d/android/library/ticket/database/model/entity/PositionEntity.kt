package com.v3d.android.library.ticket.database.model.entity

/** Where a ticket was raised, as its `position_*` columns keep it. */
data class PositionEntity(
        val latitude: Double,
        val longitude: Double,
        val radius: Float,
        val address: String?,
        val zipCode: String?,
        val city: String?,
        val countryCode: String?
)
