/*
 * Wraps an Attachment built from an attachments row. It passes through a Parcel by delegating
 * entirely to the Attachment's own writing and reading.
 */
package com.v3d.android.library.ticket.database.model

import android.os.Parcel
import android.os.Parcelable
import com.v3d.android.library.ticket.database.model.entity.AttachmentEntity
import com.v3d.android.library.ticket.model.Attachment

/** A stored ticket's attachment. */
data class AttachmentRecord(val attachment: Attachment) : Parcelable {

    /**
     * A null stored name becomes an empty string; the row and ticket identifiers are not kept.
     */
    constructor(entity: AttachmentEntity) : this(Attachment(entity.uri, entity.name ?: "", entity.size, entity.type))

    /**
     * Must read exactly what Attachment.writeToParcel wrote, since writeToParcel here adds nothing
     * of its own.
     */
    constructor(parcel: Parcel) : this(Attachment(parcel))

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        attachment.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AttachmentRecord> {
            override fun createFromParcel(parcel: Parcel) = AttachmentRecord(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AttachmentRecord>(size)
        }
    }
}
