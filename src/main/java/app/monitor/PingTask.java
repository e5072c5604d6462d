/*
 * Measures TCP connect time to the configured host on its own thread and fills a ping KPI part
 * with the result. run arms a timer of config.getCount() seconds, runs the connect, cancels the
 * timer and then calls scheduleTick on the session. The timer and outside callers stop the test
 * through abort, which sets a volatile flag and closes the shared socket so a pending connect
 * fails. runPing then sets the end id: 1 on success, 2 on error, 4 on timeout and 5 on abort,
 * checked in that order so later ones win.
 */
package app.monitor;

import android.os.SystemClock;

import app.scenario2.PingTestConfig;
import com.v3d.equalcore.internal.kpi.base.EQPingKpi;
import com.v3d.equalcore.internal.kpi.part.EQPingKpiPart;
import logging.Log2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class PingTask extends Thread{

    /**
     * Set by abort for any end id other than 1; volatile because abort runs on the timer thread or
     * a caller thread, not the measuring thread.
     */
    private volatile boolean aborted = false;
    /**
     * Set when abort receives end id 1, which is the id the timeout timer sends.
     */
    private volatile boolean timedOut = false;
    private String lastAbortReason;

    private Socket socket;
    /**
     * At most one timeout timer is kept; starting a new one cancels the previous.
     */
    private Timer startTimer;
    private TaskHandler session;
    private EQPingKpiPart pingKpiPart;
    private PingTestConfig config;

    public PingTask(TaskHandler session, EQPingKpi pingKpi, PingTestConfig config) {
        this.pingKpiPart = pingKpi.getPingKpiPart();
        this.session = session;
        this.config = config;
    }

    /**
     * Notify that test is finished
     */
    private void notifyFinished() {

        Log2.info("ACME-EQ-PING-SSM", "Test is finished");

        session.scheduleTick();
    }




    /**
     * Start the session timer
     * @param timeout : timeout in seconds
     */
    private void startTimeoutTimer(int timeout) {

        Log2.info("ACME-EQ-PING-SSM", "Start timeout timer");

        // Clear before all other
        if (startTimer != null) {
            startTimer.cancel();
        }

        startTimer = new Timer("TIMER_PingTask_StartTimeout_" + System.currentTimeMillis());
        startTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log2.info("ACME-EQ-PING-SSM", "Time's up!");
                // End id 1 marks this as a timeout rather than an abort.
                abort(1, "");
            }
        }, timeout * 1000L);
    }


    private void connectAndMeasure() throws IOException {


        try {

            // ** Conversion to URL **
            URL url = new URL(config.getHost());

            // ** Manage Port **
            String host = url.getHost();
            // getPort returns -1 when the URL has no explicit port, so the protocol default is
            // used instead, for example 443 for https or 80 for http.
            int port = url.getPort();

            if (port == -1) {
                port = url.getDefaultPort();
            }

            // ** Create socket **
            InetAddress inetAddress = InetAddress.getByName(host);


            // Set IP address and port
            pingKpiPart.setIpAdress(inetAddress.getHostAddress());
            // IP and port are recorded before connecting, so they are kept even when the connect
            // fails.
            pingKpiPart.setPort(port);

            InetSocketAddress socketAddr = new InetSocketAddress(inetAddress, port);


            socket = new Socket();


            // ** Test now **
            long time = SystemClock.elapsedRealtime();

            // The connect timeout uses the same count of seconds as the abort timer, so either may
            // end a slow connect first.
            socket.connect(socketAddr, config.getCount() * 1000);
            // Ping time is set only on a successful connect; on failure it keeps whatever value
            // the part already held.
            pingKpiPart.setPingTime(SystemClock.elapsedRealtime() - time);

        } catch (SecurityException e) {
            throw new IOException(e);
        } finally {
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e) {
                Log2.warningWithThrowable("ACME-EQ-PING-SSM", e, "Exception throw when close the socket buffer");
            }
        }
    }




    /**
     * Start the ping test
     */
    private void runPing() {


        Log2.info("ACME-EQ-PING-SSM", "Start the test");

        // Reset value
        pingKpiPart.setUrl(config.getHost());
        pingKpiPart.setTimeout(config.getCount());
        pingKpiPart.setEndId(1);

        // Do test and manage errors
        try {
            this.connectAndMeasure();
        } catch (MalformedURLException e) {
            Log2.warningWithThrowable("ACME-EQ-PING-SSM", e, "EQError during the ping process (MalformedURL)");
            // Set error kpi
            pingKpiPart.setTerminaisonCode(e.getMessage());
            // Any failure sets end id 2 with the exception message as termination code; the
            // timeout and abort checks below may still replace it.
            pingKpiPart.setEndId(2);
        } catch (IOException e) {
            Log2.warningWithThrowable("ACME-EQ-PING-SSM", e, "EQError during the ping process (IOException)");
            // Set error kpi
            pingKpiPart.setTerminaisonCode(e.getMessage());
            pingKpiPart.setEndId(2);
        } catch (RuntimeException e) {
            Log2.warningWithThrowable("ACME-EQ-PING-SSM", e, "EQError during the ping process (RuntimeException)");
            // Set error kpi
            pingKpiPart.setTerminaisonCode(e.getMessage());
            pingKpiPart.setEndId(2);
        } finally {
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e) {
                Log2.warningWithThrowable("ACME-EQ-PING-SSM", e, "Exception throw when close the socket buffer");
            }
        }

        // **********************************
        // Timeout difference
        // **********************************

        // Timeout ?
        Long pingTime = pingKpiPart.getPingTime();
        long timeoutMs = config.getCount() * 1000L;
        // A timeout is declared if the timer fired or a measured time reached the limit; with a
        // count of 5, a connect measured at 5000 ms or more becomes end id 4 with ping time
        // clamped to 5000.
        if (timedOut || (pingTime != null && pingTime >= timeoutMs)) {

            // Set time out KPI
            pingKpiPart.setPingTime(timeoutMs);
            pingKpiPart.setEndId(4);
            pingKpiPart.setTerminaisonCode("");

        }

        // **********************************
        // End reason from abort
        // **********************************

        // Aborted ?
        if (aborted) {
            pingKpiPart.setEndId(5);
            pingKpiPart.setTerminaisonCode(String.valueOf(lastAbortReason));
        }

    }

    /**
     * Stop the session timer
     */
    private void stopTimeoutTimer() {

        Log2.info("ACME-EQ-PING-SSM", "Stop timeout timer");

        if (startTimer != null) {
            startTimer.cancel();
        }

    }



    /**
     * Force abort the session
     */
    public void abort(int endId, String errorMessage) {

        Log2.info("ACME-EQ-PING-SSM", "abort session (" + errorMessage + ")");

        this.lastAbortReason = errorMessage;

        // Timeout ?
        if (endId == 1) {
            timedOut = true;
        } else {
            // Aborted !
            aborted = true;
            this.lastAbortReason = errorMessage;
        }

        // Closing the socket makes a connect blocked on the measuring thread fail, so runPing can
        // finish without waiting out the connect timeout.
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException e) {
            Log2.warningWithThrowable("ACME-EQ-PING-SSM", e, "Exception throw when close the socket buffer");
        }
    }

    /**
     * Runs the test once; stopTimeoutTimer is still reached after IO or runtime failures because
     * runPing catches them.
     */
    @Override
    public void run() {

        // **********************************
        // Start test
        // **********************************

        // Start timeout
        startTimeoutTimer(config.getCount());

        // Do ping
        runPing();

        // Stop timeout
        stopTimeoutTimer();

        // Notify finish
        notifyFinished();
    }
}
