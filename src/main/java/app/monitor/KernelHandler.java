/*
 * Maps each kernel message code to one BaseKernel call and logs every message before and after it
 * is handled. Configuration update requests are forwarded to the session manager only while the
 * kernel is started.
 */
package app.monitor;

import android.os.Looper;
import android.os.Message;

import app.exception.CodedException;
import logging.Log2;
import lifecycle.StopReason;

public class KernelHandler extends HandlerBase {
    public KernelHandler(BaseKernel kernel, Looper looper) {
        super(kernel, looper);
    }

    /**
     * Configuration updates run only while the kernel status is 40; otherwise the listener gets
     * CodedException 1001 at once. With no session manager, the request is only logged and the
     * listener is never called.
     */
    private void updateConfig(boolean forceSync, BaseKernel kernel, ServerConfigListener listener) {
        int status = kernel.getStatus();
        if (status != 40) {
            Log2.warning("V3D-EQ-KERNEL", "Failed to update config if not started (" + status + ")");
            listener.onTaskStopped(new CodedException(1001, "SDK is not started"));
            return;
        }
        ManagerRegistry manager = kernel.sessionManager;
        if (manager != null) {
            manager.getUpdateConfigurationManager().updateConfig(forceSync, listener);
        } else {
            Log2.warning("V3D-EQ-KERNEL", "Failed to update config Manager Registry is null");
        }
    }

    @Override
    protected void dispatchMessage(Object obj, Message msg) {
        handleKernelMessage((BaseKernel) obj, msg);
    }

    protected void handleKernelMessage(BaseKernel kernel, Message msg) {
        Log2.debug("V3D-EQ-KERNEL", "KernelHandler::Receive msg (" + Thread.currentThread().getName() + ", " + msg + ")");
        // Codes 500 and 600 differ only in forceSync. Unknown codes are ignored but still logged.
        switch (msg.what) {
            case 50:
                kernel.initInternal();
                break;
            case 100:
                kernel.onReady();
                break;
            case 300:
                // msg.obj must be a StopReason here, and a ServerConfigListener for codes 500 and
                // 600, or the cast throws.
                kernel.setStopReason((StopReason) msg.obj);
                break;
            case 400:
                kernel.refreshSession();
                break;
            case 500:
                updateConfig(true, kernel, (ServerConfigListener) msg.obj);
                break;
            case 600:
                updateConfig(false, kernel, (ServerConfigListener) msg.obj);
                break;
            default:
                break;
        }
        Log2.debug("V3D-EQ-KERNEL", "KernelHandler::Message consumed (" + Thread.currentThread().getName() + ", " + msg + ")");
    }
}
