/*
 * Races one HttpServerProbe per (URL, address) pair, each on its own thread, and reports one
 * result. The first success sets finished and posts message 10, carrying the URL and setup time.
 * Failures are counted, and once the count reaches the number of servers with nothing finished,
 * all probes are cancelled and message 20 is posted with one error chosen by priority.
 * ResultHandler then delivers both kinds of message to the UploadCallback on the looper given to
 * start, not on the probe threads. start must be called first, because handler is null until then.
 */
package app.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.util.Pair;

import logging.Log2;
import app.monitor.SocketSetup.SocketError;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelServerProbe implements SocketSetupListener {
    private static final UploadCallback noOpListener = new UploadCallback() {
        @Override
        public void onUploadComplete(URL server, long bestScore) {
        }

        @Override
        public void onError(int errCode, String errReason) {
        }
    };
    private ResultHandler handler;
    /**
     * Uses a callback that does nothing until start supplies a real one.
     */
    private UploadCallback listener = noOpListener;
    private ArrayList<HttpServerProbe> tasks = new ArrayList();
    private AtomicInteger errorCount = new AtomicInteger();
    private AtomicBoolean finished = new AtomicBoolean();
    /**
     * Written only inside the synchronized onSetupFailure.
     */
    private ArrayList<Integer> errorCodes = new ArrayList();
    private ArrayList<Pair<URL, InetAddress>> servers = new ArrayList(0);

    public ParallelServerProbe() {
        this.errorCount.set(0);
        this.finished.set(false);
    }

    static class ResultHandler extends HandlerBase {
        ResultHandler(UploadCallback listener, Looper looper) {
            super(listener, looper);
        }

        @Override
        protected void dispatchMessage(Object target, Message message) {
            deliver((UploadCallback) target, message);
        }

        /**
         * Message 10 goes to onUploadComplete and message 20 goes to onError. Any other code is
         * ignored.
         */
        protected void deliver(UploadCallback cb, Message msg) {
            if (msg.what == 10) {
                SetupResult result = (SetupResult) msg.obj;
                cb.onUploadComplete(result.url, result.setupTime);
            } else if (msg.what == 20) {
                ErrorInfo e = (ErrorInfo) msg.obj;
                cb.onError(e.getCode(), e.getReason());
            }
        }
    }

    static class SetupResult {
        final URL url;
        final long setupTime;

        SetupResult(URL url, long setupTime) {
            this.url = url;
            this.setupTime = setupTime;
        }
    }

    static class ErrorInfo {
        private final int code;
        private final String reason;

        ErrorInfo(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }

        public int getCode() {
            return this.code;
        }

        public String getReason() {
            return this.reason;
        }

        /**
         * Two ErrorInfo objects are equal when both code and reason match. Two null reasons count
         * as equal.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = true;
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ErrorInfo errorInfo = (ErrorInfo) o;
            if (this.code != errorInfo.code) {
                return false;
            }
            if (this.reason != null) {
                result = this.reason.equals(errorInfo.reason);
            } else if (errorInfo.reason != null) {
                result = false;
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Example: code 2 with a null reason hashes to 62.
            int i = this.code * 31;
            String str = this.reason;
            return i + (str != null ? str.hashCode() : 0);
        }
    }

    /**
     * Every probe is built before any thread starts, so the tasks list no longer changes when a
     * callback runs cancelAll. An empty server list starts nothing, and then the callback is never
     * called.
     */
    public void start(ArrayList<Pair<URL, InetAddress>> servers, Looper looper, UploadCallback listener) {
        this.listener = listener;
        this.handler = new ResultHandler(this.listener, looper);
        this.servers = servers;
        Iterator it = servers.iterator();
        while (it.hasNext()) {
            Pair p = (Pair) it.next();
            this.tasks.add(new HttpServerProbe((InetAddress) p.second, (URL) p.first, this));
        }
        it = this.tasks.iterator();
        while (it.hasNext()) {
            new Thread((HttpServerProbe) it.next(), "THREAD_best_mscore_server_StartTask_" + System.currentTimeMillis()).start();
        }
    }

    @Override
    public void onSetupSuccess(URL url, long setupTime) {
        Log2.verbose("V3D-BEST-SERVER", "onSetupDone()");
        // compareAndSet lets only the first success through when several probes succeed at once.
        // It also stops a failure report after that. The other probes keep running, and their
        // later callbacks do nothing.
        if (this.finished.compareAndSet(false, true)) {
            this.handler.sendMessage(this.handler.obtainMessage(10, new SetupResult(url, setupTime)));
        }
    }

    private void cancelAll() {
        Iterator it = this.tasks.iterator();
        while (it.hasNext()) {
            ((HttpServerProbe) it.next()).cancel();
        }
    }

    /**
     * Code 2 beats code 1, and anything else is reported as code 3. Example: the codes [3, 1, 1]
     * produce code 1, "Http setup failed".
     */
    private void reportFailure(ArrayList<Integer> errs) {
        ErrorInfo e;
        if (errs.contains(Integer.valueOf(2))) {
            e = new ErrorInfo(2, "Server is busy");
        } else if (errs.contains(Integer.valueOf(1))) {
            e = new ErrorInfo(1, "Http setup failed");
        } else {
            e = new ErrorInfo(3, "Socket connection failed");
        }
        this.handler.sendMessage(this.handler.obtainMessage(20, e));
    }

    @Override
    public synchronized void onSetupFailure(URL url, SocketError error) {
        int count = this.errorCount.incrementAndGet();
        Log2.verbose("V3D-BEST-SERVER", "onError() " + count + " , for reason : " + error.getMessage() + ", with Http Code : " + error.getHttpCode());
        this.errorCodes.add(Integer.valueOf(error.getErrorCode()));
        // With three servers, the third failure triggers the report. If a success came first,
        // finished is already true and no error is sent.
        if (count >= this.servers.size() && this.finished.compareAndSet(false, true)) {
            cancelAll();
            reportFailure(this.errorCodes);
        }
    }
}
