/*
 * Carries the error code and message returned by the information update endpoint and exposes them
 * through ErrorInfo with fallback values. As a Parcelable it can be passed between Android
 * components. The parcel constructor reads the fields in the same order that writeToParcel writes
 * them, so the two must change together.
 */
package com.v3d.equalcore.internal.services.information

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.error.ErrorInfo

/**
 * Class to deserialize result from Information update API endpoint.
 *
 * @param errorCode code of error.
 * @param errorMessage error message.
 */
@Keep
class InformationAPIErrorResponse(val errorCode: Int? = null, private val errorMessage: String? = null) : ErrorInfo, Parcelable {

    /**
     * readValue returns null when a null was written, and the safe cast keeps it null, so a
     * missing code survives the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    )

    /**
     * A missing code is reported as -1.
     */
    override fun getErrorCode(): Int = errorCode ?: -1

    override fun getErrorMessage(): String {
        return errorMessage ?: "Error"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used instead of writeInt so that a null code can be written.
        parcel.writeValue(errorCode)
        parcel.writeString(errorMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Keep
    companion object CREATOR : Parcelable.Creator<InformationAPIErrorResponse> {
        override fun createFromParcel(parcel: Parcel): InformationAPIErrorResponse {
            return InformationAPIErrorResponse(parcel)
        }

        override fun newArray(size: Int): Array<InformationAPIErrorResponse?> {
            return arrayOfNulls(size)
        }
    }

}
