/*
 * Adapts Firebase Cloud Messaging to PushService: fetchToken requests the current token and
 * reports it as a FIREBASE token, and parseMessage wraps RemoteMessage parcelables as PushData,
 * returning null for anything else.
 */
package app.cloud

import android.os.Parcelable
import app.push.PushProvider
import app.services.PushService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage

internal class FirebaseTokenSource : PushService {

	override fun fetchToken(successListener: PushService.SuccessListener) {
		FirebaseMessaging.getInstance().token.b { task ->
			if (task.o()) {

				val token = task.k()
				successListener.onSuccess(PushProvider.FIREBASE, token!!)
			}
		}
	}

	override fun parseMessage(parcelable: Parcelable): PushService.PushData? {

		return if (parcelable is RemoteMessage) {
			RemoteMessageData(parcelable)
		} else {
			null
		}
	}

	/**
	 * Passes the message's data map and the results of e(), h() and i() straight to PushData.
	 */
	class RemoteMessageData(mRemoteMessage: RemoteMessage) :
		PushService.PushData(
			mRemoteMessage.data,
			mRemoteMessage.e(),
			mRemoteMessage.h(),
			mRemoteMessage.i()
		)

	companion object {

		private val LOGGER = org.slf4j.LoggerFactory.getLogger(FirebaseTokenSource::class.java)
	}
}
