/*
 * Holds one activity reading (connection status, activity type, confidence and a timestamp that
 * defaults to creation time) and flattens it into an Android Parcel as three ints and a long. The
 * secondary constructor, called through CREATOR, reads those values back.
 */
package activity

import android.os.Parcel
import android.os.Parcelable

/**
 * POJO class used to model activity information details.
 */
data class ActivityInformation(
    val connectionStatus: ConnectionStatus,
    val activityType: ActivityType = ActivityType.UNKNOWN,
    val confidence: Int = 0,
    val time: Long = System.currentTimeMillis()
) : Parcelable {

    /**
     * Reads the values in exactly the order writeToParcel writes them. An ordinal outside the
     * enum's range throws ArrayIndexOutOfBoundsException.
     */
    constructor(parcel: Parcel) : this(
        ConnectionStatus.values()[parcel.readInt()],
        ActivityType.values()[parcel.readInt()],
        parcel.readInt(),
        parcel.readLong()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Enums are written by ordinal
        parcel.writeInt(connectionStatus.ordinal)
        parcel.writeInt(activityType.ordinal)
        parcel.writeInt(confidence)
        parcel.writeLong(time)
    }

    /**
     * Entry order is part of the parcel format, so reordering entries changes how stored ordinals
     * decode.
     */
    enum class ActivityType {
        IN_VEHICLE,
        ON_BICYCLE,
        ON_FOOT,
        STILL,
        UNKNOWN,
        TILTING,
        WALKING,
        RUNNING
    }

    enum class ConnectionStatus {
        UNKNOWN,
        SUCCESS,
        OS_DISABLED,
        SCENARIO_DISABLED,
        CONNECTION_FAILURE,
        NOT_AVAILABLE
    }

    companion object CREATOR : Parcelable.Creator<ActivityInformation> {
        override fun createFromParcel(parcel: Parcel): ActivityInformation = ActivityInformation(parcel)

        override fun newArray(size: Int): Array<ActivityInformation?> = arrayOfNulls(size)
    }
}
