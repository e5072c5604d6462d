/*
 * Huawei Mobile Services counterpart of the Firebase implementation. It reports tokens tagged HMS
 * and wraps Huawei RemoteMessages in the shared type, reading their data through dataOfMap. The
 * app id is read from the AGConnect config when the object is built, while the HmsInstanceId is
 * created only on the first token request.
 */
package com.dalrera.android.services.platform.impl.hmsImpl

import android.content.Context
import android.os.Parcelable
import com.dalrera.android.services.platform.interfaces.XmsPushDataService
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import org.slf4j.LoggerFactory
import push.PushProvider

class HmsPushDataServiceImpl(private val context: Context) : XmsPushDataService {

    companion object {
        init {
            LoggerFactory.getLogger(HmsPushDataServiceImpl::class.java)
        }
    }

    private val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
    private val hmsInstanceId  by lazy {
        HmsInstanceId.getInstance(context)
    }

    /**
     * Fetches the token within this call and passes it straight to the listener. If getToken or
     * the listener throws, the exception is caught and nothing is reported.
     */
    override fun requestToken(successListener: XmsPushDataService.SuccessListener) {
        try {
            successListener.onSuccess(
                PushProvider.HMS,
                hmsInstanceId.getToken(appId, "HCM"))
        }
        catch (e: Exception) {
        }
    }

    override fun isHms() = true

    override fun convertRemoteMessage(o: Parcelable) : XmsPushDataService.RemoteMessage? {
        return if (o is com.huawei.hms.push.RemoteMessage) {
            HmsRemoteMessage((o))
        } else {
            null
        }
    }

    class HmsRemoteMessage(mRemoteMessage: com.huawei.hms.push.RemoteMessage) : XmsPushDataService.RemoteMessage(
        mRemoteMessage.dataOfMap,
        mRemoteMessage.collapseKey,
        mRemoteMessage.from,
        mRemoteMessage.messageId)
}
