/*
 * Carries a scenario's callbacks from one process to another. The sender holds a Proxy that writes
 * each call's arguments as typed parcel values under that call's transaction code. The receiving
 * Stub reads them back in the same order and dispatches them to its own implementation. Both sides
 * must agree on the codes and on the argument order. Every call answers with a boolean, but only
 * onMessage hands it back to its caller.
 */
package app.monitor;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder contract of a scenario's events, from the agent's OcmBinder back to the app that started
 * the scenario (OcmCallback): its start, iterations, steps (a step's config and KPI each in a bundle
 * under "DATA"), result, end and abort, a message for a session, and a step delegated to the app
 * (its test type's value and its config's bundle). The calls' arguments travel in their order.
 */
public interface RemoteCallback extends IInterface
{
    /**
     * The receiving side: an implementation extends this class and gives its binder to the remote
     * side, while asInterface turns a received binder into something callable.
     */
    public static abstract class RemoteCallbackStub extends android.os.Binder implements RemoteCallback
    {
        /**
         * Interface token written before every call's arguments and checked by onTransact; a
         * different string on either side makes enforceInterface throw.
         */
        private static final String DESCRIPTOR = "app.monitor.RemoteCallback";
        /**
         * Consecutive codes from FIRST_CALL_TRANSACTION in declaration order, shared by Proxy and
         * onTransact; inserting one shifts every later code, so a peer built with the old
         * numbering would run the wrong callback.
         */
        static final int TRANSACTION_onScenarioStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onScenarioIterationStart = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onScenarioIterationComplete = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onScenarioStepReady = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onScenarioStepProgress = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onScenarioStepEvent = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onScenarioStepComplete = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onScenarioResult = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onScenarioComplete = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onScenarioAborted = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onScenarioSessionTimeReach = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onDelegatedTask = IBinder.FIRST_CALL_TRANSACTION + 12;

        public RemoteCallbackStub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it when the
            // caller lives in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCallback asInterface(IBinder obj)
        {
            // A null binder gives null, not a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            // In the same process the binder is this Stub itself, which is returned directly and
            // called without any parcelling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteCallback) {
                return (RemoteCallback) iin;
            }
            // Otherwise each call becomes a transact on the remote binder through a Proxy.
            return new Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        /**
         * Reads every remaining value of the parcel into a list before dispatching, so each case
         * takes its arguments by position. The casts expect boxed Integer, Bundle and String
         * values, as Proxy.call writes them.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // the arguments, in their order, as the proxy wrote them
            List<Object> a = new ArrayList<>();
            // Only call codes carry the token and arguments; INTERFACE_TRANSACTION and other
            // system codes lie outside this range and read nothing.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
                while (data.dataAvail() > 0) {
                    // readValue restores each value from the type tag writeValue put before it;
                    // the class loader resolves parcelable contents such as a Bundle's values.
                    a.add(data.readValue(getClass().getClassLoader()));
                }
            }
            // The answer written for every void callback; only the onMessage case replaces it.
            boolean result = true;
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                    // Answers the descriptor query alone, with no exception header and no result.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onScenarioStart:
                    this.onScenarioStart();
                    break;
                case TRANSACTION_onScenarioIterationStart:
                    // Example: onScenarioIterationStart(3) arrives as a single Integer 3 at index
                    // 0 of the list.
                    this.onScenarioIterationStart((Integer) a.get(0));
                    break;
                case TRANSACTION_onScenarioIterationComplete:
                    this.onScenarioIterationComplete((Integer) a.get(0));
                    break;
                case TRANSACTION_onScenarioStepReady:
                    // Iteration, step index, then the step's bundle, in the order the proxy wrote
                    // them.
                    this.onScenarioStepReady((Integer) a.get(0), (Integer) a.get(1), (Bundle) a.get(2));
                    break;
                case TRANSACTION_onScenarioStepProgress:
                    // Eight values in the proxy's order: iteration, step index, step bundle,
                    // progress, progress step, KPI bundle, total progress and total step progress.
                    this.onScenarioStepProgress((Integer) a.get(0), (Integer) a.get(1), (Bundle) a.get(2), (Integer) a.get(3),
                            (Integer) a.get(4), (Bundle) a.get(5), (Integer) a.get(6), (Integer) a.get(7));
                    break;
                case TRANSACTION_onScenarioStepEvent:
                    // Here the bundle comes first, then the event, the name and the KPI bundle,
                    // unlike the calls that start with integers.
                    this.onScenarioStepEvent((Bundle) a.get(0), (Integer) a.get(1), (String) a.get(2), (Bundle) a.get(3));
                    break;
                case TRANSACTION_onScenarioStepComplete:
                    this.onScenarioStepComplete((Integer) a.get(0), (Integer) a.get(1), (Bundle) a.get(2), (Bundle) a.get(3));
                    break;
                case TRANSACTION_onScenarioResult:
                    this.onScenarioResult((Bundle) a.get(0), (Bundle) a.get(1));
                    break;
                case TRANSACTION_onScenarioComplete:
                    this.onScenarioComplete();
                    break;
                case TRANSACTION_onScenarioAborted:
                    this.onScenarioAborted();
                    break;
                case TRANSACTION_onScenarioSessionTimeReach:
                    this.onScenarioSessionTimeReach();
                    break;
                case TRANSACTION_onMessage:
                    // The one call whose boolean outcome travels back to the sender.
                    result = this.onMessage((Integer) a.get(0), (String) a.get(1));
                    break;
                case TRANSACTION_onDelegatedTask:
                    this.onDelegatedTask((Integer) a.get(0), (Bundle) a.get(1));
                    break;
                default:
                    // Codes this interface does not define go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
            // Reply layout: an exception header, then the result as 1 or 0. Proxy.call reads them
            // in that same order.
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        /**
         * The sending side: wraps a remote binder and turns each interface call into a single
         * synchronous transact through call.
         */
        private static class Proxy implements RemoteCallback
        {
            private final IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Void callbacks drop the boolean that call returns.
             */
            @Override public void onScenarioStart() throws RemoteException
            {
                call(TRANSACTION_onScenarioStart);
            }

            @Override public void onScenarioIterationStart(int iteration) throws RemoteException
            {
                call(TRANSACTION_onScenarioIterationStart, iteration);
            }

            @Override public void onScenarioIterationComplete(int iteration) throws RemoteException
            {
                call(TRANSACTION_onScenarioIterationComplete, iteration);
            }

            @Override public void onScenarioStepReady(int iteration, int stepIndex, Bundle step) throws RemoteException
            {
                call(TRANSACTION_onScenarioStepReady, iteration, stepIndex, step);
            }

            @Override public void onScenarioStepProgress(int iteration, int stepIndex, Bundle step, int progress, int progressStep,
                                                         Bundle kpi, int totalProgress, int totalStepProgress) throws RemoteException
            {
                // Arguments go in parameter order, which is the order onTransact indexes them (0
                // to 7).
                call(TRANSACTION_onScenarioStepProgress, iteration, stepIndex, step, progress, progressStep, kpi, totalProgress, totalStepProgress);
            }

            @Override public void onScenarioStepEvent(Bundle step, int event, String name, Bundle kpi) throws RemoteException
            {
                call(TRANSACTION_onScenarioStepEvent, step, event, name, kpi);
            }

            @Override public void onScenarioStepComplete(int iteration, int stepIndex, Bundle step, Bundle kpi) throws RemoteException
            {
                call(TRANSACTION_onScenarioStepComplete, iteration, stepIndex, step, kpi);
            }

            @Override public void onScenarioResult(Bundle scenario, Bundle kpi) throws RemoteException
            {
                call(TRANSACTION_onScenarioResult, scenario, kpi);
            }

            @Override public void onScenarioComplete() throws RemoteException
            {
                call(TRANSACTION_onScenarioComplete);
            }

            @Override public void onScenarioAborted() throws RemoteException
            {
                call(TRANSACTION_onScenarioAborted);
            }

            @Override public void onScenarioSessionTimeReach() throws RemoteException
            {
                call(TRANSACTION_onScenarioSessionTimeReach);
            }

            @Override public boolean onMessage(int id, String message) throws RemoteException
            {
                // Returns the remote's answer: true when the reply's int is non-zero.
                return call(TRANSACTION_onMessage, id, message);
            }

            @Override public void onDelegatedTask(int testType, Bundle step) throws RemoteException
            {
                call(TRANSACTION_onDelegatedTask, testType, step);
            }

            /** Writes the arguments in their order, as onTransact reads them. */
            private boolean call(int code, Object... arguments) throws RemoteException
            {
                // Parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must come first, because onTransact checks this token before it reads any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    for (Object argument : arguments) {
                        // writeValue tags each value with its type; an int parameter is boxed to
                        // Integer by the varargs, which is what onTransact casts to.
                        _data.writeValue(argument);
                    }
                    // Flags 0 makes the call blocking: it returns only after the remote callback
                    // has run and replied.
                    mRemote.transact(code, _data, _reply, 0);
                    // Rethrows on this side an exception that the remote side wrote into the
                    // reply.
                    _reply.readException();
                    // Read after the exception header, matching the layout onTransact writes.
                    return _reply.readInt() != 0;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void onScenarioStart() throws RemoteException;

    public void onScenarioIterationStart(int iteration) throws RemoteException;

    public void onScenarioIterationComplete(int iteration) throws RemoteException;

    public void onScenarioStepReady(int iteration, int stepIndex, Bundle step) throws RemoteException;

    public void onScenarioStepProgress(int iteration, int stepIndex, Bundle step, int progress, int progressStep,
                                       Bundle kpi, int totalProgress, int totalStepProgress) throws RemoteException;

    public void onScenarioStepEvent(Bundle step, int event, String name, Bundle kpi) throws RemoteException;

    public void onScenarioStepComplete(int iteration, int stepIndex, Bundle step, Bundle kpi) throws RemoteException;

    public void onScenarioResult(Bundle scenario, Bundle kpi) throws RemoteException;

    public void onScenarioComplete() throws RemoteException;

    public void onScenarioAborted() throws RemoteException;

    public void onScenarioSessionTimeReach() throws RemoteException;

    /**
     * Unlike the other callbacks, its boolean answer crosses back to the sender.
     */
    public boolean onMessage(int id, String message) throws RemoteException;

    public void onDelegatedTask(int testType, Bundle step) throws RemoteException;
}
