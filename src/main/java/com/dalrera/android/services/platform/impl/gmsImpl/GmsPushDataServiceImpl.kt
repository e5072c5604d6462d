/*
 * Supplies push data from Firebase Cloud Messaging through XmsPushDataService. requestToken
 * reports the device token tagged FIREBASE, and convertRemoteMessage wraps a Firebase
 * RemoteMessage in the shared provider-neutral type.
 */
package com.dalrera.android.services.platform.impl.gmsImpl

import android.os.Parcelable
import com.dalrera.android.services.platform.interfaces.XmsPushDataService
import com.google.firebase.messaging.FirebaseMessaging
import org.slf4j.LoggerFactory
import push.PushProvider

class GmsPushDataServiceImpl : XmsPushDataService {

    companion object {
        init {
            LoggerFactory.getLogger(GmsPushDataServiceImpl::class.java)
        }
    }

    override fun requestToken(successListener: XmsPushDataService.SuccessListener) {
        // The token arrives in a completion callback, so onSuccess runs later and only if the task
        // succeeded; a failed task calls nothing.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    successListener.onSuccess(PushProvider.FIREBASE, task.result as String)
                }
            }
    }

    override fun isHms() = false

    /**
     * Returns null for any Parcelable that is not a Firebase RemoteMessage.
     */
    override fun convertRemoteMessage(o: Parcelable) : XmsPushDataService.RemoteMessage? {
        return if (o is com.google.firebase.messaging.RemoteMessage) {
            GmsRemoteMessage(o)
        } else {
            null
        }
    }

    class GmsRemoteMessage(mRemoteMessage: com.google.firebase.messaging.RemoteMessage) : XmsPushDataService.RemoteMessage(
        mRemoteMessage.data,
        mRemoteMessage.collapseKey,
        mRemoteMessage.from,
        mRemoteMessage.messageId)

}
