/*
 * Coordinates a group of transfer sockets created together for one direction and duration, and
 * reports to a TransferResultListener. Each socket calls back when it connects, through onRemove,
 * or finishes, through onEvent. Once every socket has either connected or finished, onReady fires
 * once and all sockets are resumed and woken. When every socket has finished, the collected errors
 * are aggregated into one result. startSockets gives each socket its own thread, and stopSockets
 * wakes and kills them.
 */
package app.monitor;

import android.net.TrafficStats;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import transfer2.ResultAggregator;
import transfer2.SocketError;
import transfer2.TransferSocketFactory;
import transfer2.TransferSocket;

import logging.Log2;

public final class SocketTaskGroup implements ResultListener {
    private final TransferResultListener listener;
    private AtomicInteger connectedCount = new AtomicInteger(0);
    private AtomicInteger finishedCount = new AtomicInteger(0);
    /**
     * This flag makes onReady fire at most once, even when onEvent and onRemove reach the
     * threshold at the same time.
     */
    private final AtomicBoolean readyFired = new AtomicBoolean(false);
    private final ArrayList sockets;
    private final ArrayList results;
    private ResultAggregator aggregator;

    SocketTaskGroup(TransferResultListener callback, int socketCount, String url, EQDirection direction, long measureDuration) {
        this.listener = callback;
        TransferSocketFactory socketFactory2 = new TransferSocketFactory();
        this.sockets = socketFactory2.createSockets(socketCount, direction, measureDuration, url, this);
        this.results = new ArrayList(socketCount);
        this.aggregator = new ResultAggregator();
    }

    @Override
    public void onEvent(int socketId, SocketError socketError) {
        Log2.info("", "onFinished(" + socketId + ") : finished " + finishedCount.get() + " --> " + sockets.size());
        // The sockets report from their own threads: one report at a time, so that none is lost.
        synchronized (results) {
            this.results.add(socketError);
        }
        // Each socket adds its result before counting itself, so the socket whose count reaches
        // the total sees every result in the list.
        if (this.finishedCount.incrementAndGet() == sockets.size()) {

            listener.onEvent(this.aggregator.aggregate(this.results));
        } else if (finishedCount.get() + connectedCount.get() == sockets.size()
                && readyFired.compareAndSet(false, true)) {

            // A finished socket also counts toward readiness. With 3 sockets, 2 connected and 1
            // finished make 3 and trigger it.
            this.listener.onReady();
            for (Object socketObj : sockets) {
                TransferSocket socket = (TransferSocket) socketObj;
                socket.resume();
                // notify requires the socket's monitor, hence the synchronized block. It wakes a
                // thread waiting on that socket object, if any.
                synchronized (socket) {
                    socket.notify();
                }
            }
        }
    }

    public long getTrafficBytes(boolean measureSocketsOnly) {
        if (measureSocketsOnly) {
            // With one socket, that socket's own received count is used. With several, the
            // device-wide receive total from TrafficStats is used.
            if (sockets.size() == 1)
                return ((TransferSocket) sockets.get(0)).getReceivedBytes();
            else return TrafficStats.getTotalRxBytes();
        }
        // Otherwise traffic is counted for this app's uid.
        return TrafficStats2.getBytesForUid(android.os.Process.myUid());
    }

    void startSockets() {

        synchronized (sockets) {

            Log2.info("", "Start " + sockets.size() + " sockets");
            for (Object socket : sockets) {

                TransferSocket socket1 = (TransferSocket) socket;
                new Thread(socket1, System.currentTimeMillis() + "_MSCORE_THREAD_Socket_StartTask_").start();

            }
        }
    }

    public void stopSockets() {
        for (Object TransferSocketObj : sockets) {
            TransferSocket transferSocket = (TransferSocket) TransferSocketObj;
            synchronized (transferSocket) {
                Log2.verbose("", "Notify thread to stop");
                transferSocket.notify();
                Log2.verbose("", "Going to kill task");
                transferSocket.kill();
            }
        }
    }

    @Override
    public void onRemove(int socketId) {
        logging.Log2.info("", "onConnected(" + socketId + ") : connected " + connectedCount.get() + ", finished " + finishedCount.get() + " --> " + sockets.size());
        // Unlike onEvent, this path raises the connected count inside the test itself.
        if (finishedCount.get() + (connectedCount.incrementAndGet()) == sockets.size()
                && readyFired.compareAndSet(false, true)) {

            listener.onReady();
            for (Object socketObj : sockets) {

                TransferSocket socket = (TransferSocket) socketObj;
                socket.resume();
                synchronized (socket) {
                    socket.notify();
                }
            }
        }
    }
}
