package com.v3d.android.library.ticket.database.model

import android.os.Parcel
import android.os.Parcelable

/** The status the portal gives a ticket: its code and its text (both null until it gives one). */
data class ExternalStatus(val code: String?, val text: String?) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExternalStatus> {
            override fun createFromParcel(parcel: Parcel) = ExternalStatus(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ExternalStatus>(size)
        }
    }
}
