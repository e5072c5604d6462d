/*
 * Carries a messages row, minus its ticket identifier, as a parcelable value. Its fields are
 * written to and read from a Parcel in one fixed order.
 */
package com.v3d.android.library.ticket.database.model

import android.os.Parcel
import android.os.Parcelable
import com.v3d.android.library.ticket.database.model.entity.MessageEntity
import com.v3d.android.library.ticket.model.Message
import java.util.Date

/** A stored ticket's message: its identifier (the one the portal acknowledges), date, text, direction, read state. */
data class MessageRecord(
        val identifier: String,
        val date: Date,
        val text: String?,
        val direction: Message.Direction,
        val isRead: Boolean
) : Parcelable {

    constructor(entity: MessageEntity) : this(entity.identifier, entity.date, entity.text, entity.direction, entity.isRead)

    /**
     * The identifier is asserted non-null, so a parcel holding a null there fails here. Direction
     * comes back by ordinal: an ordinal of 1 gives the second declared Direction, so reordering
     * the enum changes what a written value means. Any nonzero int reads as read.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, Date(parcel.readLong()), parcel.readString(),
            Message.Direction.values()[parcel.readInt()], parcel.readInt() != 0)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        // Milliseconds since the epoch; the constructor builds a new Date from them.
        parcel.writeLong(date.time)
        parcel.writeString(text)
        parcel.writeInt(direction.ordinal)
        // Stored as 1 or 0 because the read side tests the int against zero.
        parcel.writeInt(if (isRead) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageRecord> {
            override fun createFromParcel(parcel: Parcel) = MessageRecord(parcel)
            override fun newArray(size: Int) = arrayOfNulls<MessageRecord>(size)
        }
    }
}
