package com.dalrera.android.services.core.sfr.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One page of the tutorial as the tutorial table lists it (TutorialDao reads id, type and the
 * downloaded flag); the pager hands it to each page fragment in its arguments.
 */
class Tutorial(
    val id: Long,
    val type: Int,
    val isDownloaded: Boolean,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(type)
        dest.writeInt(if (isDownloaded) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Tutorial> {
        override fun createFromParcel(source: Parcel): Tutorial =
            Tutorial(source.readLong(), source.readInt(), source.readInt() != 0)

        override fun newArray(size: Int): Array<Tutorial?> = arrayOfNulls(size)
    }
}
