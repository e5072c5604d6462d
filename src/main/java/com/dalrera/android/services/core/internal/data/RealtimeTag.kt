package com.dalrera.android.services.core.internal.data

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import util.TimestampFormatter

class RealtimeTag() : Parcelable {

    /**
     * A free timestamp in string for the event
     */
    @Expose
    @SerializedName("ts")
    var ts : String? = TimestampFormatter.formatTagTimestamp(System.currentTimeMillis())

    /**
     * Database id field
     */
    @Expose(serialize = false)
    var dbId : Long = 0

    /**
     * Id of the session to persist with event
     */
    @SerializedName("sessionId")
    var sessionId : String? = null

    /**
     * Type of the session to persist with event
     */
    @Expose
    @SerializedName("sessionType")
    var sessionType : String? = null

    /**
     * A free type in string that helps categorising the event.
     */
    @Expose
    @SerializedName("type")
    var type : String? = null

    /**
     * A free key in string that helps categorising the event.
     */
    @Expose
    @SerializedName("key")
    var key : String? = null

    /**
     * A free simple value in string to put more details
     */
    @Expose
    @SerializedName("value")
    var value : String? = null

    /**
     * A free identity for the user. May be null.
     */
    @Expose
    @SerializedName("identity")
    var identity : String? = null

    /**
     * A free line that identity the device for the user. May be null.
     */
    @Expose
    @SerializedName("line")
    var line : String? = null

    /**
     * A free order for the user. May be null.
     */
    @Expose
    @SerializedName("order")
    var order : String? = null

    /**
     * Duration of the event.
     */
    @SerializedName("durationInMs")
    var durationInMs : Int? = null

    /**
     * Entry concerning the event. Complex values can be set.
     */
    @Expose
    @SerializedName("kv")
    var kvStore : Bundle? = null

    /**
     * The device OS version name.
     */
    @Expose
    @SerializedName("osVersionName")
    var osVersionName : String? = null

    /**
     * The device application version name.
     */
    @Expose
    @SerializedName("appVersionName")
    var appVersionName : String? = null

    /**
     * The device network.
     */
    @Expose
    @SerializedName("network")
    var network : Network? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the exact order the parcel constructor reads them, so any field added
     * must go at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dbId)
        dest.writeString(sessionId)
        dest.writeString(sessionType)
        dest.writeString(ts)
        dest.writeString(type)
        dest.writeString(key)
        dest.writeString(value)
        dest.writeString(identity)
        dest.writeString(line)
        dest.writeString(order)
        // A null duration is written as -1, so a real duration of -1 comes back as null after
        // unparcelling.
        dest.writeInt(durationInMs ?: PARCELABLE_INT_UNDEF)
        dest.writeBundle(kvStore)
        dest.writeString(osVersionName)
        dest.writeString(appVersionName)
        dest.writeParcelable(network, flags)
    }

    companion object {
        private const val PARCELABLE_INT_UNDEF = -1

        @JvmField
        val CREATOR: Parcelable.Creator<RealtimeTag> = object : Parcelable.Creator<RealtimeTag> {
            override fun createFromParcel(source: Parcel): RealtimeTag {
                return RealtimeTag(source)
            }

            override fun newArray(size: Int): Array<RealtimeTag?> {
                return arrayOfNulls(size)
            }
        }
    }

    private constructor(parcel: Parcel) : this() {
        dbId = parcel.readLong()
        sessionId = parcel.readString()
        sessionType = parcel.readString()
        // Replaces the construction-time timestamp, so an unparcelled tag keeps its original time.
        ts = parcel.readString()
        type = parcel.readString()
        key = parcel.readString()
        value = parcel.readString()
        identity = parcel.readString()
        line = parcel.readString()
        order = parcel.readString()
        val durInMs = parcel.readInt()
        durationInMs = if (durInMs == PARCELABLE_INT_UNDEF) null else durInMs
        // Passing this class loader lets the Bundle and the Network parcelable unmarshal the app's
        // own classes.
        kvStore = parcel.readBundle(RealtimeTag::class.java.classLoader)
        osVersionName = parcel.readString()
        appVersionName = parcel.readString()
        network = parcel.readParcelable(RealtimeTag::class.java.classLoader)
    }

    /**
     * Delegates to Object, so it prints the class name and hash, not the field values.
     */
    override fun toString(): String {
        return super.toString()
    }
}
