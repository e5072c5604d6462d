/*
 * Describes one numbered band as an inclusive channel range plus optional extra channels, answers
 * membership through covers, and converts itself to and from an Android Parcel. writeToParcel and
 * CREATOR must keep the same field order: index, name, range start, range end, a 0/1 flag for the
 * exception list, and then its size and values.
 */
package cellular.band

import android.os.Parcel
import android.os.Parcelable

data class Band(val index: Int, val name: String, val range: IntRange, val exceptions: List<Int>? = null) : Parcelable {
    /**
     * Passing no exceptions here yields null rather than an empty list, matching the primary
     * constructor's default.
     */
    constructor(index: Int, name: String, range: IntRange, vararg exceptions: Int)
            : this(index, name, range, if (exceptions.isEmpty()) null else exceptions.toList())

    // A channel belongs to the band if it lies within the range or is listed among the exceptions.
    fun covers(channel: Int) = channel in range || (exceptions?.contains(channel) ?: false)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeString(name)
        dest.writeInt(range.first)
        dest.writeInt(range.endInclusive)
        // Null is written as a single 0, while an empty list is written as 1 then size 0, so the
        // two stay distinct when read back.
        if (exceptions == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(exceptions.size)
            for (exception in exceptions)
                dest.writeInt(exception)
        }
    }

    companion object CREATOR : Parcelable.Creator<Band> {
        override fun createFromParcel(parcel: Parcel): Band {
            val index = parcel.readInt()
            // The name was written from a non-null String, so the non-null assertion holds for
            // parcels produced by writeToParcel.
            val name = parcel.readString()!!
            val range = IntRange(parcel.readInt(), parcel.readInt())
            val exceptions = if (parcel.readInt() == 0) null
            else {
                val exceptionCount = parcel.readInt()
                val exceptions = ArrayList<Int>(exceptionCount)
                for (i in 0 until exceptionCount)
                    exceptions.add(parcel.readInt())
                exceptions
            }
            return Band(index, name, range, exceptions)
        }

        override fun newArray(size: Int): Array<Band?> = arrayOfNulls(size)
    }
}
