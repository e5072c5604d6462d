/*
 * Pairs an Information descriptor with a value coerced to the descriptor's type. It is itself an
 * Information built from the wrapped descriptor's fields. The constructor argument only seeds the
 * mutable value, so data class equality and copy use information and newValue, not the current
 * value. Parceling writes the descriptor first and then the value, and the parcel constructor
 * reads them in that order.
 */
package com.v3d.equalcore.internal.services.information

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.core.os.ParcelCompat
import com.v3d.equalcore.external.manager.information.Information

@Keep
data class InformationValue(
    val information: Information,
    val newValue: Any?
) : Information(information.identifier, information.label, information.type, information.regularExpression), Parcelable {

    /**
     * The seed is not passed through setValue, so it is not coerced.
     */
    private var value: Any? = newValue

    /**
     * The non-null assertion throws if the parcel holds no descriptor.
     */
    constructor(parcel: Parcel) : this(
        ParcelCompat.readParcelable(parcel, Information::class.java.classLoader, Information::class.java)!!,
        parcel.readValue(Any::class.java.classLoader)
    )

    fun getValue(): Any? = value

    /**
     * A value of the wrong kind becomes null instead of being kept. For example, "3.5" for INTEGER
     * gives null, and an Int 7 for DOUBLE gives null.
     */
    fun setValue(newValue: Any?) {
        value = when (type) {
            Type.INTEGER -> when (newValue) {
                is Int -> newValue
                is String -> newValue.toIntOrNull()
                else -> null
            }
            Type.DOUBLE -> when (newValue) {
                is Double -> newValue
                is String -> newValue.toDoubleOrNull()
                else -> null
            }
            Type.STRING -> when (newValue) {
                is String -> newValue
                else -> null
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(information, flags)
        parcel.writeValue(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InformationValue> {
        override fun createFromParcel(parcel: Parcel): InformationValue {
            return InformationValue(parcel)
        }

        override fun newArray(size: Int): Array<InformationValue?> {
            return arrayOfNulls(size)
        }
    }

}
