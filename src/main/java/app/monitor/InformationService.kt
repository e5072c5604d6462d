/*
 * Exposes the information manager over IPC. The init block installs a stub binder, and each of its
 * calls looks up the InformationHolder from KernelApi and delegates to it. Reads return the
 * manager's information list. Update completion is forwarded through a callback adapter, and value
 * writes arrive packed in a Bundle.
 */
package app.monitor

import android.os.Bundle
import androidx.core.os.BundleCompat
import callback.UpdateCallback
import com.v3d.equalcore.external.manager.information.Information
import app.error.ErrorInfo
import ipc.InformationStub
import agent.api.InformationHolder

class InformationService : AbstractProxyHolder() {
    /**
     * Looked up on each call rather than cached, so each binder call uses whatever KernelApi
     * registers under that key; the cast throws if another type is registered.
     */
    private fun lookupInformationManager(): InformationHolder {
        return KernelApi.getManager("information_manager") as InformationHolder
    }

    /**
     * binder has to be assigned during construction because getBinder returns the field as it
     * stands.
     */
    init {
        binder = object : InformationStub() {
            public override fun getInformations(): List<Information> {
                return lookupInformationManager().informations
            }

            public override fun updateInformation(callback: InformationCompletionCallback) {
                lookupInformationManager().updateInformation(
                    ForwardingCallback(callback)
                )
            }

            public override fun setValueFromBundle(bundle: Bundle?) {
                if (bundle != null) {
                    // The class loader is set before reading so that the Information parcelable
                    // can be resolved when the bundle is unparcelled.
                    bundle.classLoader = Information::class.java.classLoader
                    val information: Information? = BundleCompat.getParcelable(
                        bundle, "INFORMATION_BUNDLE_KEY", Information::class.java
                    )
                    val value: String? = bundle.getString("VALUE_BUNDLE_KEY")
                    // Nothing is written when the value string is absent from the bundle.
                    if (value != null) {
                        lookupInformationManager().setValue(information as Information, value)
                    }
                }
            }
        }
    }

    override fun getBinder(): Any? {
        return binder
    }

    /**
     * Adapts UpdateCallback to the IPC callback: success maps to onSuccess, and errors are
     * delivered through onInformationReady with their ErrorInfo.
     */
    private class ForwardingCallback (
        private val callback: InformationCompletionCallback
    ) : UpdateCallback {
        override fun onSuccess() {
            callback.onSuccess()
        }

        override fun onError(errorInfo: ErrorInfo) {
            callback.onInformationReady(errorInfo)
        }
    }
}
