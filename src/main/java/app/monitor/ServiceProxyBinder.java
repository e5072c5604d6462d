/*
 * Exposes the kernel's lifecycle and listener calls to a remote client through a stub built once
 * in the constructor and returned by getBinder. start, stop, release and getStatus pass straight
 * through to KernelApi. The two init methods and addListener wrap the client's remote callbacks in
 * local listener objects that translate each kernel event into the matching remote call. Every
 * such remote call is guarded, so a RemoteException is logged at debug level and never thrown back
 * into the kernel code.
 */
package app.monitor;

import android.app.Notification;
import android.os.RemoteException;
import android.util.Log;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import lifecycle.StopReason;
import measurement.ProbeListener;

/**
 * Binder stub that forwards remote calls to the {@link KernelApi}.
 */
public class ServiceProxyBinder extends AbstractProxyHolder {
    public ServiceProxyBinder() {
        // The anonymous stub is assigned to the inherited binder field, and each incoming call is
        // handled by one of its overrides.
        binder = new ProxyStub.Stub() {

            @Override
            public void initKernel(CoreLifecycleCallbacks callbacks) {
                Log.d("ProxyBinder", "got call on init()");

                // Event mapping: onStopped2 goes to onCoreStarted, onProgress to
                // onCoreStateChanged with the same status, onError to onCoreStopped, onConnected
                // to onCoreResumed and onDisconnected to onCorePaused.
                ProbeListener listener = new ProbeListener() {
                    @Override
                    public void onStopped2() {
                        Log.v("ProxyBinder", "onInitialized()");
                        try {
                            callbacks.onCoreStarted();
                        } catch (RemoteException e) {
                            // RemoteException means the client side of the binder could not be
                            // reached. Appending an empty string turns a null message into the
                            // text "null", because Log.d needs a non-null message.
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onProgress(int status) {
                        Log.v("ProxyBinder", "onStopped()");
                        try {
                            callbacks.onCoreStateChanged(status);
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError() {
                        Log.v("ProxyBinder", "onStarted()");
                        try {
                            callbacks.onCoreStopped();
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onConnected() {
                        Log.v("ProxyBinder", "onReleased()");
                        try {
                            callbacks.onCoreResumed();
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onDisconnected() {
                        Log.v("ProxyBinder", "onStartedSafeMode()");
                        try {
                            callbacks.onCorePaused();
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }
                };
                // The same listener object is passed to removeCallback right after initKernel
                // returns.
                KernelApi.initKernel(listener);
                KernelApi.removeCallback(listener);
            }

            @Override
            public void initForeground(CoreLifecycleCallbacks callbacks, Notification notification) {
                Log.d("ProxyBinder", "got call on initForeground()");

                // Same event mapping as in initKernel; only the KernelApi entry point differs, and
                // it also receives the client's notification.
                ProbeListener listener = new ProbeListener() {

                    @Override
                    public void onStopped2() {
                        Log.v("ProxyBinder", "onInitialized()");
                        try {
                            callbacks.onCoreStarted();
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onProgress(int status) {
                        Log.v("ProxyBinder", "onStopped()");
                        try {
                            callbacks.onCoreStateChanged(status);
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError() {
                        Log.v("ProxyBinder", "onStarted()");
                        try {
                            callbacks.onCoreStopped();
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onConnected() {
                        Log.v("ProxyBinder", "onReleased()");
                        try {
                            callbacks.onCoreResumed();
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onDisconnected() {
                        Log.v("ProxyBinder", "onStartedSafeMode()");
                        try {
                            callbacks.onCorePaused();
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }
                };
                // The same removal step as in initKernel follows the foreground init.
                KernelApi.initForeground(listener, notification);
                KernelApi.removeCallback(listener);
            }

            @Override
            public void release() {
                Log.d("ProxyBinder", "got call on  release()");

                KernelApi.release();
            }

            @Override
            public boolean start() {
                Log.d("ProxyBinder", "got call on  start()");


                // The result from KernelApi goes back to the remote caller unchanged.
                return KernelApi.start();
            }


            @Override
            public int getStatus() {
                Log.d("ProxyBinder", "got call on  getStatus()");

                return KernelApi.getStatus();
            }

            @Override
            public boolean stop() {

                Log.d("ProxyBinder", "got call on  stop()");

                // The stop reason is fixed here, and the remote caller cannot supply its own.
                return KernelApi.stop(StopReason.DQA_STOPPED_OR_KILLED);
            }


            @Override
            public void addListener(String fragment, final EqualIdListener listener) {
                // Each call registers a new wrapper for the given fragment. The remote listener is
                // final so that the anonymous callback can capture it.
                KernelApi.addListener(fragment, new ResultCallback3() {
                    @Override
                    public void onDone() {
                        try {
                            // Kernel completion reaches the client as onStarted.
                            listener.onStarted();
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError(CodedException exception) {
                        try {
                            // Both error paths, CodedException here and CodedWrappedException
                            // below, reach the client through the same onIdResult method, wrapped
                            // in InformationError.
                            listener.onIdResult(new InformationError(exception));
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onDetail(CodedWrappedException exception) {
                        try {
                            listener.onIdResult(new InformationError(exception));
                        } catch (RemoteException e) {
                            Log.d("ProxyBinder", e.getMessage() + "");
                        }
                    }
                });
            }

        };
    }

    @Override
    protected Object getBinder() {
        // Returns the stub built in the constructor, the same instance on every call.
        return this.binder;
    }
}
