/*
 * Holds a user's name, title, id, roles, private attributes and a list of BaseUserEntry items, and
 * parcels them in a fixed order. That order is the three nullable strings, the role list, an
 * attribute count followed by key and value pairs, and then the entry list. The protected parcel
 * constructor must read back in exactly that sequence, because each read starts where the previous
 * one left the parcel. Entries are rebuilt with the entry class's class loader.
 */
package com.dalrera.android.services.account.api.data

import android.os.Parcel
import android.os.Parcelable

/**
 * This class defines the user profile
 */
open class BaseUserProfile() : Parcelable {

    /**
     * The user name
     */
    var name: String? = null

    /**
     * The user title
     */
    var title: String? = null

    /**
     * the user id
     */
    var id: String? = null

    /**
     * a list of roles for this user
     */
    var roles = mutableListOf<String>()

    /**
     * a list of specific attributes related to this user
     */
    private val attributes = hashMapOf<String, String>()

    private val entries = mutableListOf<BaseUserEntry>()

    protected constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        title = parcel.readString()
        id = parcel.readString()
        // A null list from the parcel falls back to an empty mutable list, so roles is never null
        // after restoring.
        roles = parcel.createStringArrayList() ?: mutableListOf()
        val size = parcel.readInt()
        if (size > 0) {
            var i = 0
            while (true) {
                val key = parcel.readString()
                val value = parcel.readString()

                // As in BaseUserEntry, a null key drops its pair only after both strings are read,
                // so the following reads stay aligned.
                if (key != null) {
                    attributes[key] = value.orEmpty()
                }

                if (++i >= size) {
                    break
                }
            }
        }
        // readList appends into the existing list, which is still empty at this point, so the
        // field keeps its own instance.
        parcel.readList(entries, BaseUserEntry::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(id)
        parcel.writeStringList(roles)
        parcel.writeInt(attributes.size)
        for ((key, value) in attributes) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeList(entries)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return ""
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseUserProfile> = object : Parcelable.Creator<BaseUserProfile> {
            override fun createFromParcel(source: Parcel): BaseUserProfile {
                return BaseUserProfile(source)
            }

            override fun newArray(size: Int): Array<BaseUserProfile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
