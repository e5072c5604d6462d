package app.ws2

import android.os.Parcel
import android.os.Parcelable

/**
 * A basic data holder for 2 string values that can be written to and read from a Parcel.
 * @param first string value of the pair
 * @param second string value of the pair
 */
class StringPair(val first: String?, val second: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written first then second, and createFromParcel reads them back in that order, so
     * both sides must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(first)
        dest.writeString(second)
    }

    class StringPairCreator : Parcelable.Creator<StringPair> {
        override fun createFromParcel(parcel: Parcel): StringPair =
                StringPair(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<out StringPair?> = Array(size) { null }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StringPair> = StringPairCreator()
    }
}
