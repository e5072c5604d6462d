/*
 * Holds a ticket's location as a parcelable value. It is built either from the embedded position
 * columns of a tickets row or from a Parcel, and written back to a Parcel field by field.
 */
package com.v3d.android.library.ticket.model

import android.os.Parcel
import android.os.Parcelable
import com.v3d.android.library.ticket.database.model.entity.PositionEntity

/** Where a ticket was raised: the location, its accuracy radius and the address found for it. */
data class Position(
        val latitude: Double,
        val longitude: Double,
        val radius: Float,
        val address: String?,
        val zipCode: String?,
        val city: String?,
        val countryCode: String?
) : Parcelable {

    /**
     * Takes a non-null entity; TicketEntity.position is nullable, so the caller decides what a
     * ticket without a position becomes.
     */
    constructor(entity: PositionEntity) : this(entity.latitude, entity.longitude, entity.radius,
            entity.address, entity.zipCode, entity.city, entity.countryCode)

    /**
     * Reads two doubles, a float and four strings in the order writeToParcel writes them. A
     * reorder on one side only would shift the address, zip code, city and country code into each
     * other.
     */
    constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble(), parcel.readFloat(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeFloat(radius)
        parcel.writeString(address)
        parcel.writeString(zipCode)
        parcel.writeString(city)
        parcel.writeString(countryCode)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Position> {
            override fun createFromParcel(parcel: Parcel) = Position(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Position>(size)
        }
    }
}
