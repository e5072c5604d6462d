/*
 * Carries a reset medium's integer type, value and notification text across Android Parcel
 * boundaries. writeToParcel writes the three fields in a fixed order, and CREATOR rebuilds the
 * object through the protected Parcel constructor.
 */
package com.dalrera.android.services.authent.model

import android.os.Parcel
import android.os.Parcelable

open class ResetMedia(
    @JvmField val type: Int,
    @JvmField val value: String,
    @JvmField val notification: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(value)
        dest.writeString(notification)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return ""
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, and turns a null string into
     * an empty one so value and notification are never null.
     */
    protected constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty()
    ) {
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResetMedia?> = object : Parcelable.Creator<ResetMedia?> {
            override fun createFromParcel(source: Parcel): ResetMedia? {
                return ResetMedia(source)
            }

            override fun newArray(size: Int): Array<ResetMedia?> {
                return arrayOfNulls(size)
            }
        }
    }
}
