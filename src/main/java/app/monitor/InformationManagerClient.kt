package app.monitor

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import app.error.ErrorInfo
import com.v3d.equalcore.external.manager.information.Information
import app.monitor.InformationCompletionCallback.InformationCompletionCallbackStub
import ipc.InformationService
import ipc.InformationStub
import app.callbacks.ActionCallback
import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * Client class for the eyeson SDK information manager interface.
 *
 * @param context     the context
 * @param retryPolicy the retry policy
 * @param monitoring  the monitoring instance
 */
class InformationManagerClient(
    context: Context,
    retryPolicy: MessageFactory,
    monitoring: ServiceListener
) : ManagerBase(context, retryPolicy, monitoring) {

    /**
     * Null until onBind runs. Every call below is skipped while it is null.
     */
    private var interfaceLen: InformationService? = null

    /**
     * The same name is passed as the first argument to every executeForResult and execute
     * call.
     */
    override fun getServiceName(): String = "INFORMATION_MANAGER"

    override fun onBind(service: IBinder) {
        interfaceLen = InformationStub.asInterface(service)
    }

    override fun onRelease() {}

    /**
     * Fetch information available on the SDK.
     *
     * See [InformationService.getInformations]
     *
     * @return information list or null if the service is not bound
     */
    val informations: List<Information>?
        get() {
            // Read once into a local so the check and the lambda use the same reference, even if
            // onBind replaces it meanwhile.
            val service = interfaceLen
            if (service != null) {
                // The fourth argument is an empty list, which keeps it distinct from the null
                // returned when unbound.
                return executeForResult(
                    "INFORMATION_MANAGER",
                    "GET_INFORMATIONS",
                    Callable { fetchInformations(service) },
                    ArrayList<Information>()
                ) as List<Information>?
            }
            // Null here means not bound, never an empty result.
            return null
        }

    /**
     * Set the value of an Information.
     *
     * See [InformationService.setValueFromBundle]
     *
     * @param information the SDK information
     * @param value       the new value
     */
    fun setValue(information: Information, value: String?) {
        val service = interfaceLen
        if (service != null) {
            // While unbound the value is silently dropped, with no error reported.
            execute(
                "INFORMATION_MANAGER",
                "SET_VALUE",
                Callable { setValueOnService(service, information, value) })
        }
    }

    /**
     * Request the service to update all Information.
     *
     * See [InformationService.updateInformation]
     *
     * @param callback the callback for Information update reporting handling
     */
    fun updateInformation(callback: ActionCallback?) {
        val service = interfaceLen
        if (service != null) {
            // While unbound the callback is never invoked, with neither success nor failure.
            execute(
                "INFORMATION_MANAGER",
                "UPDATE_INFORMATION",
                UpdateInformationTask(service, callback)
            )
        }
    }

    /**
     * Callable task to trigger the service update information method.
     */
    private class UpdateInformationTask(
        private val interfaceLen: InformationService,
        private val callback: ActionCallback?
    ) : Callable<Void?> {

        @Throws(RemoteException::class)
        override fun call(): Void? {
            // The result arrives later through UpdateCallback. The listener may be null, in which
            // case outcomes are ignored.
            interfaceLen.updateInformation(UpdateCallback(callback))
            return null
        }

        /**
         * Callback for information update completion.
         *
         * @param callbackLen the user callback
         */
        internal class UpdateCallback(private val callbackLen: ActionCallback?) :
            InformationCompletionCallbackStub() {
            override fun onSuccess() {
                callbackLen?.onSuccess()
            }

            /**
             * This path is reported to the listener as a failure carrying the ErrorInfo.
             */
            override fun onInformationReady(pException: ErrorInfo) {
                callbackLen?.onFailure(pException)
            }
        }
    }

    companion object {
        @Throws(RemoteException::class)
        private fun setValueOnService(
            service: InformationService,
            information: Information,
            value: String?
        ) {
            // The Bundle is given Information's class loader so the Parcelable can be
            // unmarshalled. The value may be null and is stored as null.
            val bundle = Bundle(Information::class.java.classLoader).apply {
                putParcelable("INFORMATION_BUNDLE_KEY", information)
                putString("VALUE_BUNDLE_KEY", value)
            }
            service.setValueFromBundle(bundle)
        }

        /**
         * Fetch the informations list from the interface
         *
         * @param service the bound service
         * @return the information list
         * @throws RemoteException on communication error
         */
        @Throws(RemoteException::class)
        private fun fetchInformations(service: InformationService): List<Information>? {
            return service.informations
        }
    }
}
