package com.v3d.android.library.ticket.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Builds an [Attachment] back from a [Parcel] (its CREATOR).
 */
class AttachmentCreator : Parcelable.Creator<Attachment> {

    override fun createFromParcel(parcel: Parcel): Attachment = Attachment(parcel)

    override fun newArray(size: Int): Array<Attachment?> = arrayOfNulls(size)
}
