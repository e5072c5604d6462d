/*
 * Parcelable description of a typed input item: identifier, label, value type and an optional
 * regular expression. The parcel constructor reads the fields in the same order writeToParcel
 * writes them, with the type carried as its enum ordinal. Equality ignores the label, and key
 * joins the type ordinal and the identifier.
 */
package com.v3d.equalcore.external.manager.information

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
open class Information(val identifier: String, val label: String, val type: Type, val regularExpression: String?): Parcelable {

    /**
     * For example a STRING item with identifier "x" gets key "2-x", so reordering Type changes
     * keys as well as parcel decoding.
     */
    val key = "${type.ordinal}-$identifier"

    @Suppress
    @Keep
    enum class Type {
        INTEGER,
        DOUBLE,
        STRING
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(label)
        // Read back by indexing Type.values(), so an ordinal outside the enum throws on decoding.
        parcel.writeInt(type.ordinal)
        parcel.writeString(regularExpression)
    }

    /**
     * Identifier and label must be present in the parcel; a null read fails at !! with
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        Type.values()[parcel.readInt()],
        parcel.readString()) {
    }

    companion object CREATOR: Parcelable.Creator<Information> {
        override fun createFromParcel(parcel: Parcel): Information {
            return Information(parcel)
        }

        override fun newArray(size: Int): Array<Information?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The exact class must match, so a subclass instance never equals a plain Information, and two
     * items that differ only in label are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Information

        if (identifier != other.identifier) return false
        if (type != other.type) return false
        if (regularExpression != other.regularExpression) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash leaves out regularExpression; it stays consistent with equals because equal
        // items always share identifier and type.
        var result = identifier.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

}
