/*
 * Holds a named set of string attributes. It can only be built from a parcel, because its one
 * constructor is private and is reached through CREATOR. The parcel format is the name, then an
 * int count, then that many key and value string pairs.
 */
package com.dalrera.android.services.account.api.data

import android.os.Parcel
import android.os.Parcelable

/**
 * BaseUserProfile field
 */
class BaseUserEntry : Parcelable {

    val name: String
    val attributes: MutableMap<String, String>

    private constructor(`in`: Parcel) {
        name = `in`.readString().orEmpty()
        val size = `in`.readInt()
        attributes = HashMap(size)
        // A count of zero or less reads no pairs and leaves the map empty, while a count of 2
        // consumes exactly four strings.
        if (size > 0) {
            var i = 0
            while (true) {
                val key = `in`.readString()
                val value = `in`.readString()

                // A null key still consumes its value, which keeps the parcel position aligned,
                // and the pair is then dropped; a null value is stored as empty.
                if (key != null) {
                    attributes[key] = value.orEmpty()
                }

                if (++i >= size) {
                    break
                }
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(attributes?.size ?: 0)
        attributes?.let {
            for ((key, value) in attributes) {
                dest.writeString(key)
                dest.writeString(value)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return ""
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BaseUserEntry> = object : Parcelable.Creator<BaseUserEntry> {
            override fun createFromParcel(source: Parcel): BaseUserEntry {
                return BaseUserEntry(source)
            }

            override fun newArray(size: Int): Array<BaseUserEntry?> {
                return arrayOfNulls(size)
            }
        }
    }
}
