package messaging

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * The push messaging the alerts receive. The push provider's library is not served here, so this
 * holds what its callers read from a push: a message keeps its data, id, sender and collapse key,
 * and travels in a Bundle as a Parcelable.
 */
object PushMessaging {

    class PushMessage(
        val data: Map<String, String>,
        val messageId: String? = null,
        val from: String? = null,
        val collapseKey: String? = null
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            val bundle = Bundle()
            data.forEach { (key, value) -> bundle.putString(key, value) }
            dest.writeBundle(bundle)
            dest.writeString(messageId)
            dest.writeString(from)
            dest.writeString(collapseKey)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PushMessage> = object : Parcelable.Creator<PushMessage> {
                override fun createFromParcel(source: Parcel): PushMessage {
                    val bundle = source.readBundle(PushMessage::class.java.classLoader) ?: Bundle()
                    val data = LinkedHashMap<String, String>()
                    for (key in bundle.keySet()) {
                        bundle.getString(key)?.let { data[key] = it }
                    }
                    return PushMessage(data, source.readString(), source.readString(), source.readString())
                }

                override fun newArray(size: Int): Array<PushMessage?> = arrayOfNulls(size)
            }
        }
    }
}
