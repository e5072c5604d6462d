/*
 * Key that can be written to and rebuilt from an Android Parcel, with equality defined by kind and
 * group only. writeToParcel writes kind, count, group, typeId, then title. The Parcel constructor
 * reads the values back in that same sequence, so a change to either order must be mirrored in the
 * other. The CREATOR companion rebuilds single instances and arrays.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable

class ParcelableKey(
        val kind: Int,
        private val group: Int,
        val count: Int,
        val typeId: Int,
        val title: String?
): Parcelable {

    @Retention(AnnotationRetention.RUNTIME)
    annotation class Defaults {
        companion object {
            val DEFAULT: Int = 1

            val maxValue = 3
            val minValue = 0
        }
    }

    /**
     * The childId argument becomes group and groupId becomes count, with typeId set to -1. For
     * example, (1, 5, 7, "x") gives kind 1, group 5, count 7, typeId -1.
     */
    constructor(kind: Int, childId: Int, groupId: Int, title: String?): this(kind, childId, groupId, -1, title)

    /**
     * Named arguments map each read to its field, and the reads still run left to right, matching
     * the write order.
     */
    constructor(parcel: Parcel): this(kind = parcel.readInt(), count = parcel.readInt(), group = parcel.readInt(), typeId = parcel.readInt(), title = parcel.readString())

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) { // NB x.equals(x) should return true.
            return true
        }
        if (other != null && this::class == other::class) {
            val parcelableKey = other as ParcelableKey
            if (kind == parcelableKey.kind && group == parcelableKey.group) { // Equality only considers kind and group.
                return true
            }
            return false
        }
        return false
    }

    /**
     * Only the two fields that equals compares are used, so equal keys always share a hash.
     */
    override fun hashCode(): Int {
        // Example: group 2, kind 1 gives 2*31+1 = 63.
        return group * 31 + kind
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(kind)
        parcel.writeInt(count)
        parcel.writeInt(group)
        parcel.writeInt(typeId)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<ParcelableKey> {
        override fun createFromParcel(parcel: Parcel): ParcelableKey {
            return ParcelableKey(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, for the parcel machinery to fill.
         */
        override fun newArray(size: Int): Array<ParcelableKey?> {
            return arrayOfNulls(size)
        }
    }
}
