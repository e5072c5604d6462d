package com.dalrera.android.services.platform.interfaces

import android.os.Parcel
import android.os.Parcelable
import push.PushProvider

/**
 * Provider-neutral push API. Each implementation maps its own SDK message type onto RemoteMessage
 * and reports tokens tagged with its PushProvider.
 */
interface XmsPushDataService {

    fun requestToken(successListener: SuccessListener)

    /** Whether its tokens are Huawei's ([PushProvider.HMS]) rather than Firebase's. */
    fun isHms(): Boolean

    /**
     * Returns null when o is not the implementation's own SDK message type.
     */
    fun convertRemoteMessage(o: Parcelable): RemoteMessage?

    interface SuccessListener {
        // Called only when a token was obtained. Failures produce no call.
        fun onSuccess(pushProvider: PushProvider,
                      token: String)
    }


    /**
     * This class encapsulates a push message.
     */
    open class RemoteMessage(
        /**
         * Returns the data of the message.
         */
        val data: Map<String, String>,
        /**
         * Returns the "collapse_key" property provided when the message was sent.
         * @return The value of the "collapse_key" property if one was provided, else `null`.
         */
        val collapseKey: String?,
        /**
         * Returns the sender of the message.
         */
        val from: String?,
        /**
         * Returns the message ID.
         *
         * @return The message ID.
         */
        val messageId: String?
    ) : Parcelable{
        /**
         * Reads in the same order writeToParcel writes: data map, collapseKey, from, messageId.
         * Changing the order on either side corrupts every parcelled message.
         */
        constructor(parcel: Parcel) : this(
            parcel.readHashMap(String::class.java.classLoader) as Map<String, String>,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The order must match the Parcel constructor above.
            parcel.writeMap(data)
            parcel.writeString(collapseKey)
            parcel.writeString(from)
            parcel.writeString(messageId)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return ""
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RemoteMessage> = object : Parcelable.Creator<RemoteMessage> {
                override fun createFromParcel(parcel: Parcel): RemoteMessage {
                    return RemoteMessage(parcel)
                }

                override fun newArray(size: Int): Array<RemoteMessage?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
