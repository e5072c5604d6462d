/*
 * Parcelable and Serializable token paired with a millisecond timestamp that stays private; the
 * one-argument constructor stamps the current time.
 */
package app.ws2

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class TimedToken(val token: String?, private val timestamp: Long) : Parcelable,
    Serializable {

    constructor(token: String?) : this(token, System.currentTimeMillis())

    override fun describeContents() = 0

    /**
     * The token is written before the timestamp, and createFromParcel reads them in that same
     * order; changing the order on one side alone breaks unparceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(token)
            writeLong(timestamp)
        }
    }

    class TimedTokenCreator : Parcelable.Creator<TimedToken> {
        override fun createFromParcel(parcel: Parcel) =
                TimedToken(parcel.readString(), parcel.readLong())

        override fun newArray(size: Int) =
                arrayOfNulls<TimedToken?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimedToken> = TimedTokenCreator()
    }
}
