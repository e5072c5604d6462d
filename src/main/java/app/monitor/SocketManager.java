package app.monitor;

import android.net.TrafficStats;

import com.v3d.equalcore.internal.kpi.base.EQHttpKpi;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.part.EQHttpKpiPart;
import com.v3d.equalcore.internal.kpi.rawdata.EQHttpRawData;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Log2;
import http.HttpParameter;
import transfer.HttpTransferTask;
import transfer.IncomingSocketTask;
import transfer.OutgoingSocketTask;

/**
 * Gère l'établissement et le déclenchement de N sockets.
 */
public class SocketManager extends Thread {

    private static final String TAG = "V3D-EQ-HTTP-SSM";

    /**
     * Locker used for anything related to timer objects.
     */
    private static final Object TIMER_LOCK = new Object();

    /**
     * Défini si l'arrêt du test est demandé par l'utilisateur <br/>
     * True  l'arrêt a été demandé <br/>
     * False  l'arrêt n'a pas été demandé
     */
    private boolean userStopped = false;

    /**
     * Défini si la taille cible est atteinte <br/>
     * True  la taille est atteinte <br/>
     * False  la taille n'a pas été atteinte
     */
    private boolean sizeReached = false;

    /**
     * Défini si le test a atteint le timeout <br/>
     * True  le test a atteint le timeout<br/>
     * False  le test n'a pas atteint le timeout
     */
    private boolean timedOut = false;

    /**
     * Liste des sockets contrôlées
     */
    private final ArrayList sockets = new ArrayList(1);

    /**
     * Le nombre de sockets connectées
     */
    private AtomicInteger connectedCount = new AtomicInteger(0);

    /**
     * Le nombre de sockets trafiquantes
     */
    private AtomicInteger activeCount = new AtomicInteger(0);

    /**
     * Le nombre de sockets ayant atteint 100% de transfert
     */
    private AtomicInteger transferredCount = new AtomicInteger(0);

    /**
     * Le nombre de sockets ayant terminé leur tâche
     */
    private AtomicInteger finishedCount = new AtomicInteger(0);

    /**
     * Le nombre de sockets ayant échoué
     */
    private AtomicInteger failedCount = new AtomicInteger(0);

    /**
     * Le nombre de sockets perdues en cours de transfert
     */
    private AtomicInteger droppedCount = new AtomicInteger(0);

    /**
     * Date de démarrage du test
     */
    private long startTime = -1L;

    /**
     * Date de démarrage du transfert
     */
    private long transferStartTime = -1L;

    /**
     * Date de lancement d'une itération du test du debit
     */
    private long rawDataStart = -1L;

    /**
     * Nombre d'octet à la dernière itération du test
     */
    private long lastBytes = -1L;

    /**
     * Nombre d'octet transférés pendant le test
     */
    private long transferredBytes = 0L;

    /**
     * Défini si le test est terminé
     */
    private boolean testDone = false;

    /**
     * Défini si le test a déjà été arrêté
     */
    private boolean testStopped = false;

    /**
     * Liste des KPI du test
     */
    private List kpiParts;

    /**
     * Paramètres du test d'échange HTTP
     */
    private HttpParameter config;

    /**
     * KPIParts du Test HTTP
     */
    private EQHttpKpiPart kpiPart;

    /**
     * Temps du lancement de la connexion des sockets
     */
    private long connectStart = -1L;

    /**
     * KPI de base du Test HTTP
     */
    private EQHttpKpi baseKpi;

    /**
     * Compteur partagé par les sockets, fournit le volume transféré
     */
    private final TimeBudget byteCounter = new TimeBudget();

    /**
     * Liste des valeurs de latence
     */
    private final ArrayList latencies = new ArrayList();

    /**
     * Liste des valeurs de débits
     */
    private final ArrayList throughputs = new ArrayList();

    /**
     * Timer du test. Sert pour respecter le timeout du test
     */
    private Timer timeoutTimer;

    /**
     * Défini si la collecte des raw data est en cours
     */
    private boolean rawDataRunning;

    /**
     * Executor du test de débit
     */
    private ScheduledExecutorService rawDataScheduler;

    /**
     * Defini si le ping est activé
     */
    private boolean latencyEnabled = true;

    /**
     * Executor du test de latency
     */
    private final ScheduledExecutorService pingScheduler;

    /**
     * Listener des résultats du test HTTP
     **/
    private HttpKpiHandler listener;

    /**
     * Passed on to each socket task.
     */
    private final KpiProviderService gatewayRouter;

    SocketManager(HttpKpiHandler listener, HttpParameter config, EQHttpKpi baseKpi, KpiProviderService vRouter) {

        gatewayRouter = vRouter;

        // Configure the raw data scheduler.
        rawDataScheduler = new ScheduledThreadPoolExecutor(20,
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(final Runnable runnable, final ThreadPoolExecutor threadPoolExecutor) {
                        Log2.debug(TAG, "Thread Execution rejected, try to queue the runnable...");
                        try {
                            // Rejected tasks are put straight onto the executor queue instead of
                            // being dropped. An interrupt while putting loses the task and is only
                            // logged.
                            threadPoolExecutor.getQueue().put(runnable);
                        } catch (InterruptedException e) {
                            Log2.verbose(TAG, "Failed to queue runnable from executor");
                        }
                    }
                }) {
        };
        // Configure the ping scheduler.
        pingScheduler = new ScheduledThreadPoolExecutor(1,
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(final Runnable runnable, final ThreadPoolExecutor threadPoolExecutor) {
                        Log2.debug(TAG, "Thread Execution rejected ping, try to queue the runnable...");
                        try {
                            threadPoolExecutor.getQueue().put(runnable);
                        } catch (InterruptedException e) {
                            Log2.verbose(TAG, "Failed to requeue ping runnable from executor");
                        }
                    }
                });

        kpiParts = Collections.synchronizedList(new ArrayList());
        this.config = config;
        this.listener = listener;
        this.baseKpi = baseKpi;
    }

    /**
     * Test timeout for the current HTTP test. If the time ends before the sockets are done,
     * the test is stopped as timed out.
     */
    private void startTimeoutTimer() {
        startTimeoutTimer(config.getTimeout());
    }

    /**
     * Alertes des sockets envoyées via HttpTransferListener
     * Méthode appelée quand une socket est connectée
     */
    private void onSocketConnected(final int identifier) {
        Log2.verbose(TAG, "alertSocketConnected(" + connectedCount.get() + ")");

        // Connected and failed sockets together form the barrier, so one failed connection does
        // not keep the others waiting. Example: with 4 sockets and 1 failure, the third connection
        // gives 3 + 1 = 4 and every task is resumed.
        if (connectedCount.incrementAndGet() + failedCount.get() >= config.getSocket()) {
            Log2.info(TAG, "All sockets are connected, resume test");

            kpiPart.setIpServiceAccessA(System.currentTimeMillis() - connectStart);

            for (Iterator it = sockets.iterator(); it.hasNext(); ) {
                HttpTransferTask aManager = (HttpTransferTask) it.next();
                aManager.resume();
                // notify must be called while holding the task's monitor, or it throws
                // IllegalMonitorStateException; it wakes the task thread waiting on itself.
                synchronized (aManager) {
                    aManager.notify();
                }
            }
        }
    }

    /**
     * Alertes des sockets envoyées via HttpTransferListener
     * Appelée quand une socket a été abandonnée
     */
    private void onSocketAborted(int identifier, EQHttpKpiPart kpiPart) {
        Log2.verbose(TAG, "alertSocketAborted(" + identifier + ", " + finishedCount.get() + ", " + kpiPart + ")");
        kpiParts.add(kpiPart);
        // Completion is measured against sockets that connected, not the configured count.
        // Aborted, dropped and finished sockets all share finishedCount, so the last of them
        // triggers finishTest.
        if (finishedCount.incrementAndGet() >= connectedCount.get()) {
            Log2.info(TAG, "All socket are finished, test is finished");
            finishTest();
        }
    }

    /**
     * Schedule a latency check with the scheduler.
     *
     * @param delay the delay before the ping will start.
     */
    private void schedulePing(long delay) {
        // This check is what ends the self-rescheduling ping chain after collection stops.
        if (!pingScheduler.isShutdown()) {
            pingScheduler.schedule(new PingTask(), delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Alertes des sockets envoyées via HttpTransferListener
     * Appelée quand la tâche est terminée
     */
    private void finishTest() {
        Log2.verbose(TAG, "doneTest()");

        // arrêt de la collecte des KPI de débit
        stopRawDataCollect();

        // Je de fais pas entrer si test déjà fini
        if (testDone) {
            Log2.info(TAG, "Test is already done");
            return;
        }
        testDone = true;

        // Cas d'une seule part de KPI
        if (kpiParts.size() == 1) {

            // KPI du test HTTP
            kpiPart.setSample(200);
        }
        // Cas de plusieurs parts de KPI
        else {
            kpiPart.setVolume(byteCounter.getConsumed());
            kpiPart.setSample(200);
            kpiPart.setTransferTimeB(rawDataStart - transferStartTime);
        }

        // Fills base part only abstract size.
        kpiPart.setAbstractSize(config.getSize());
        kpiPart.merge(kpiParts);
        stopTimeoutTimer();
        Log2.info(TAG, "populateFromKpiPart: " + kpiPart);
        Log2.info(TAG, "Socket finished: " + finishedCount.get());
        Log2.info(TAG, "Socket failed: " + failedCount.get());
        Log2.info(TAG, "Socket dropped: " + droppedCount.get());
        Log2.info(TAG, "Socket actives: " + activeCount.get());

        // End codes are tested in priority order: user stop (5), then timeout (4) only for type 0
        // with at least one socket that began transferring, then size reached (1), then failure or
        // no volume (2), then every socket dropped (3), else 1. A user stop that also timed out
        // still reports 5.
        if (userStopped) {
            kpiPart.setEndId(5);
        } else if (timedOut && config.getType() == 0 && activeCount.get() > 0) {
            kpiPart.setEndId(4);
        } else if (sizeReached) {
            kpiPart.setEndId(1);
        } else if (failedCount.get() == config.getSocket() || activeCount.get() == 0
                || kpiPart.getVolume() == null || kpiPart.getVolume() == 0) {
            kpiPart.setEndId(2);
        } else {
            if (droppedCount.get() == config.getSocket()) {
                kpiPart.setEndId(3);
            } else {
                kpiPart.setEndId(1);
            }
        }
        kpiPart.setUrl(config.getUrl());
        kpiPart.setTimeout(config.getTimeout());
        kpiPart.setDirection(config.getDirection().getKey());
        // Config type 1 maps to KPI type 2; any other type maps to 1.
        if (config.getType() != 1) {
            kpiPart.setType(1);
        } else {
            kpiPart.setType(2);
        }
        kpiPart.setRttSize(null);
        // Type d'unité RTT
        kpiPart.setRttType(1);
        kpiPart.setNbSockets(config.getSocket());
        kpiPart.setNbActiveSockets(activeCount.get());
        kpiPart.setNbDropSockets(droppedCount.get());
        kpiPart.setNbFailSockets(failedCount.get());
        kpiPart.setNbInactiveSockets(config.getSocket() - activeCount.get());


        // Calculate latency statistics
        synchronized (latencies) {
            // Statistics need more than three samples; with three or fewer, min, max and average
            // stay unset.
            if (latencies.size() > 3) {
                kpiPart.setMinLatency((Long) Collections.min(latencies));
                kpiPart.setMaxLatency((Long) Collections.max(latencies));
                kpiPart.setAvgLatency((long) MathUtils.average(latencies));
            }
        }

        // Calculate throughput statistics
        synchronized (throughputs) {
            if (throughputs.size() > 3) {
                kpiPart.setMinTh((Float) Collections.min(throughputs));
                kpiPart.setMaxTh((Float) Collections.max(throughputs));
            }
        }

        // Throughput calculation... Version A and B.
        if (kpiParts.size() == 1) {
            kpiPart.setAvgThA((float) ThroughputUtils.toBitrate(kpiPart.getVolume(), kpiPart.getTransferTime()));
        } else {
            kpiPart.setAvgThA((float) ThroughputUtils.toBitrate(kpiPart.getVolume(), kpiPart.getTransferTimeB()));
        }

        kpiPart.setAvgThB((float) ThroughputUtils.toBitrate(kpiPart.getVolume(), this.kpiPart.getTransferTimeB()));

        // Session time.
        kpiPart.setSessionTime(System.currentTimeMillis() - startTime);

        listener.handlePart(kpiPart);
    }

    /**
     * Alertes des sockets envoyées via HttpTransferListener
     * Appelée quand une socket commence à transférer. La première lance le timeout et la collecte des raw data.
     */
    private void onSocketTransferring(final int identifier) {
        // Only the socket that moves the count from 0 to 1 does this. It restarts the timeout
        // timer, so the timeout counts from the first transfer rather than from launch. It also
        // records the transfer start and starts raw data collection.
        if (activeCount.incrementAndGet() == 1) {
            startTimeoutTimer();
            transferStartTime = System.currentTimeMillis();

            // Update progress.
            listener.postResult(0, 200, null);

            // First socket activated, start rawDataCollect.
            startRawDataCollect();
        }
        Log2.verbose(TAG, "alertSocketTransfering(" + activeCount.get() + ")" + ", identifier:" + identifier);
    }

    /**
     * Alertes des sockets envoyées via HttpTransferListener
     * Appelée quand la socket est détruite
     */
    private void onSocketDropped(final int identifier, EQHttpKpiPart kpiPart) {
        // Dropped is counted before finishedCount, so the end code chosen in finishTest already
        // sees this drop.
        droppedCount.incrementAndGet();
        Log2.verbose(TAG, "alertSocketDropped(" + identifier + ", " + finishedCount.get() + ", " + kpiPart + ")");
        kpiParts.add(kpiPart);
        if (finishedCount.incrementAndGet() >= connectedCount.get()) {
            Log2.info(TAG, "All socket are finished, test is finished");
            finishTest();
        }
    }

    /**
     * Arrêt du déclenchement des sockets
     *
     * @param reason : Raison de l'arrêt du test
     */
    private void stopTest(final String reason) {
        // The sockets lock serialises stopping against startTest. testStopped makes the stop body
        // run only once, however many stop sources fire.
        synchronized (sockets) {
            Log2.verbose(TAG, "stop(" + reason + "), mTestStopped = " + testStopped);
            if (testStopped) {
                Log2.info(TAG, "Test already stopping");
                return;
            }

            // Si le KPI du test est vide, il est créé
            if (kpiPart == null) {
                kpiPart = new EQHttpKpiPart();
            }
            // An empty or null reason leaves the termination code unchanged. Size-reached and
            // timeout stops pass "".
            if (reason != null && !reason.equals("")) {
                kpiPart.setTerminaisonCode(reason);
            }

            testStopped = true;
            stopRawDataCollect();
            stopTimeoutTimer();
            for (Iterator it = sockets.iterator(); it.hasNext(); ) {
                HttpTransferTask aManager = (HttpTransferTask) it.next();
                Log2.verbose(TAG, "Going to kill task");
                // Waking the task first lets a socket still waiting to resume see the kill.
                synchronized (aManager) {
                    aManager.notify();
                    aManager.killSocket(reason);
                }
            }
        }
    }

    /**
     * Calcul du nombre d'octets transférés selon le nombre de sockets
     */
    private long readTransferredBytes() {

        // Several sockets: use a global reading.
        if (config.getSocket() > 1) {
            if (config.getDirection() == EQDirection.INCOMING) {
                return  TrafficStats.getTotalRxBytes();
            } else {
                return TrafficStats2.getBytesForUid(android.os.Process.myUid());
            }
        }

        // One socket: use socket reading.
        if (sockets.size() > 0) {
            // A single socket reports its own counter. Without any socket the reading is 0.
            return ((HttpTransferTask) sockets.get(0)).getTransferredBytes();
        }

        // No socket found.
        return 0L;
    }

    /**
     * Alertes des sockets envoyées via HttpTransferListener
     * Appelée quand la socket a terminé son transfert
     */
    private void onSocketTransferred(final int identifier) {
        Log2.verbose(TAG, "alertSocketTransferred(" + transferredCount.get() + ")" + ", identifier:" + identifier);

        // When all connected sockets reach 100%, progress is posted and collection stops. The test
        // itself ends only when the finished callbacks arrive.
        if (transferredCount.incrementAndGet() >= connectedCount.get()) {
            Log2.info(TAG, "All sockets are transferred, test is finished");

            listener.postResult(100, 350, null);
            stopRawDataCollect();
        }
    }

    /**
     * Alertes des sockets envoyées via HttpTransferListener
     * Appelée quand la socket a échoué
     */
    private void onSocketFailed(final int identifier, EQHttpKpiPart kpiPart) {
        Log2.verbose(TAG, "alertSocketFailed(" + identifier + ", " + failedCount.get() + ", " + kpiPart + ")");

        // Si le test est toujours en cours
        if (!testStopped) {
            this.kpiParts.add(kpiPart);
            if (connectedCount.get() + failedCount.incrementAndGet() >= config.getSocket()) {
                Log2.info(TAG, "All sockets are connected, resume test");
                if (failedCount.get() == config.getSocket()) {
                    finishTest();
                } else {
                    for (Iterator it = sockets.iterator(); it.hasNext(); ) {
                        HttpTransferTask aManager = (HttpTransferTask) it.next();
                        aManager.resume();
                        synchronized (aManager) {
                            aManager.notify();
                        }
                    }
                }
            }
        } else {
            Log2.debug(TAG, "Test is already done");
            this.kpiParts.add(kpiPart);
            if (finishedCount.incrementAndGet() >= connectedCount.get()) {
                Log2.info(TAG, "All socket are finished, test is finished");
                finishTest();
            }
        }
    }

    /**
     * Réinitialisation des paramètres du test
     * Permet de pouvoir reconfiguer un test HTTP et de le lancer
     */
    private void resetState() {
        // Counters are replaced with new instances. testStopped, userStopped and sizeReached are
        // not reset here; timedOut is reset in startTest.
        transferredBytes = 0L;
        kpiParts.clear();
        kpiPart = new EQHttpKpiPart();
        connectedCount = new AtomicInteger(0);
        activeCount = new AtomicInteger(0);
        transferredCount = new AtomicInteger(0);
        finishedCount = new AtomicInteger(0);
        failedCount = new AtomicInteger(0);
        droppedCount = new AtomicInteger(0);
        rawDataRunning = false;
        testDone = false;
    }

    /**
     * Timeout pour le test HTTP en cours. Si le temps expire avant la fin des sockets,
     * le test est arrêté comme ayant atteint le timeout.
     */
    private void startTimeoutTimer(final int timeout) {
        // TIMER_LOCK keeps one timer at a time, and any previous one is cancelled first. The
        // timeout is in seconds, for example 30 gives 30,000 ms.
        Log2.verbose(TAG, "Start timeout timer");
        synchronized (TIMER_LOCK) {

            // Cancel previous timer if any.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }

            // Start timeout timer.
            timeoutTimer = new Timer("TIMER_SocketManager_StartTimeout_" + System.currentTimeMillis());
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log2.verbose(TAG, "Time's up!");
                    onTimeoutReached();
                }
            }, timeout * 1000);
        }
    }

    /**
     * Alertes des sockets envoyées via HttpTransferListener
     * Appelée quand la tâche d'une socket est terminée
     */
    private void onSocketFinished(final int identifier, EQHttpKpiPart kpiPart) {
        Log2.verbose(TAG, "alertSocketFinished(" + identifier + ", " + finishedCount.get() + ", " + kpiPart + ")");
        this.kpiParts.add(kpiPart);
        if (finishedCount.incrementAndGet() >= connectedCount.get()) {
            Log2.info(TAG, "All socket are finished, test is finished");
            finishTest();
        }
    }

    /**
     * Quand la taille maximum a été atteinte
     */
    private void onTransferSizeReached() {
        // The flag is set before the stop so RawDataTask freezes its totals and finishTest reports
        // end code 1.
        sizeReached = true;
        for (Iterator it = sockets.iterator(); it.hasNext(); ) {
            HttpTransferTask aManager = (HttpTransferTask) it.next();
            aManager.interrupt();
        }
        stopTest("");
    }

    /**
     * Quand le temps de test a été atteint (déclenché à l'expiration du timer schedulé au lancement du test HTTP).
     */
    private void onTimeoutReached() {
        // On timeout, sockets are asked to finish rather than interrupted, then the test is
        // stopped with an empty reason.
        timedOut = true;
        for (Iterator it = sockets.iterator(); it.hasNext(); ) {
            HttpTransferTask aManager = (HttpTransferTask) it.next();
            aManager.requestFinish();
        }
        stopTest("");
    }

    /**
     * Collecte des KPI en cours du test
     */
    private void startRawDataCollect() {
        Log2.verbose(TAG, "Start rawdata collect");
        // These readings are the baseline for the first delta. rawDataRunning prevents a second
        // task chain, and the first tick comes 200 ms later.
        rawDataStart = System.currentTimeMillis();
        lastBytes = readTransferredBytes();
        if (!rawDataRunning) {
            rawDataRunning = true;
            if (!rawDataScheduler.isShutdown()) {
                if (config.getSocket() > 1) {
                    rawDataScheduler.schedule(new RawDataTask(System.currentTimeMillis()), 200L, TimeUnit.MILLISECONDS);
                } else {
                    rawDataScheduler.schedule(new RawDataTask(System.currentTimeMillis()), 200L, TimeUnit.MILLISECONDS);
                }
            } else {
                Log2.debug(TAG, "rawDataScheduler was shutedDown when trying to reschedule rawData task");
            }

        }
        // Lance la collecte de latence si nécessaire.
        if (latencyEnabled) {
            config.getSocket();
            schedulePing(200L);
        }
    }

    /**
     * Lancement du test HTTP via les sockets
     */
    private void startTest() {
        synchronized (sockets) {
            startTime = System.currentTimeMillis();
            timedOut = false;

            Log2.verbose(TAG, "startTest()");

            Log2.info(TAG, "Latency enabled = " + latencyEnabled);

            int numberSockets = config.getSocket();
            Log2.info(TAG, "Init " + numberSockets + " sockets");

            // Set direction in order to share it between Incoming and Outgoing sockets.
            kpiPart.setDirection(config.getDirection().getKey());

            // Transfer listener that will compute all things.
            HttpTransferListener transferListener = new HttpTransferListener() {
                @Override
                public void onStepCompleted(final int pIdentifier) {

                    Log2.verbose(TAG, "Socket[" + pIdentifier + "] transfered");
                    onSocketTransferred(pIdentifier);
                }

                @Override
                public void onStepStarted(final int pIdentifier) {

                    Log2.verbose(TAG, "Socket[" + pIdentifier + "] transfering");
                    onSocketTransferring(pIdentifier);
                }

                @Override
                public void onStepFailed(final int pIdentifier) {

                    Log2.verbose(TAG, "Socket[" + pIdentifier + "] connecting");
                    // Every socket calling this overwrites connectStart, so the access time in
                    // onSocketConnected counts from the latest call.
                    connectStart = System.currentTimeMillis();
                }

                @Override
                public void onTransferStarted(final int pIdentifier, final EQHttpKpiPart pKpi) {

                    Log2.verbose(TAG, "Socket[" + pIdentifier + "] failed");
                    onSocketFailed(pIdentifier, pKpi);
                }

                @Override
                public void onTransferFinished(final int pIdentifier, final EQHttpKpiPart pKpi) {

                    Log2.verbose(TAG, "Socket[" + pIdentifier + "] dropped");
                    onSocketDropped(pIdentifier, pKpi);
                }

                @Override
                public void onTransferFailed(final int pIdentifier, final EQHttpKpiPart pKpi) {

                    Log2.verbose(TAG, "Socket[" + pIdentifier + "] aborted");
                    onSocketAborted(pIdentifier, pKpi);
                }

                @Override
                public void onTransferAborted(final int pIdentifier, final EQHttpKpiPart pKpi) {

                    Log2.verbose(TAG, "Socket[" + pIdentifier + "] finished");
                    onSocketFinished(pIdentifier, pKpi);
                }

                @Override
                public void onStepCancelled(final int pIdentifier) {

                    Log2.verbose(TAG, "Socket[" + pIdentifier + "] connected");
                    onSocketConnected(pIdentifier);
                }
            };

            HttpTransferTask socket;
            for (int i = 0; i < numberSockets; i++) {

                // Instanciates the socket according to its direction.
                socket = null;
                if (config.getDirection() == EQDirection.INCOMING) {
                    socket = new IncomingSocketTask(i, config, false, config.getUrl(), transferListener, startTime, byteCounter, gatewayRouter);
                } else {
                    socket = new OutgoingSocketTask(i, config, false, config.getUrl(), transferListener, startTime, byteCounter, gatewayRouter);
                }

                // Puts the socket in the pool of sockets.
                if (socket != null) {
                    // Associe le KPI de base à la socket
                    socket.setKpi(baseKpi);
                    sockets.add(socket);
                }
            }

            // Test timeout.
            startTimeoutTimer(config.getTimeout());

            Log2.info(TAG, "start all sockets");

            // If a stop already happened, no socket thread is started and the current part is
            // handed straight to the listener.
            if (!testStopped) {
                // Start all socket.
                for (Iterator i = sockets.iterator(); i.hasNext(); ) {
                    HttpTransferTask task = (HttpTransferTask) i.next();
                    Thread sockThread = new Thread(task, "THREAD_HTTPStepExecutor_StartTask_" + System.currentTimeMillis());
                    sockThread.start();
                }
            } else {
                listener.handlePart(kpiPart);
            }
        }
    }

    /**
     * Arrêt de la collecte des KPI en cours du test
     */
    private void stopRawDataCollect() {
        Log2.verbose(TAG, "Stop rawdata collect");
        rawDataRunning = false;
        // shutdownNow is terminal for both schedulers. Later schedule calls are skipped by their
        // isShutdown checks, which ends the RawDataTask and PingTask chains. A ping already
        // running is interrupted.
        rawDataScheduler.shutdownNow();
        pingScheduler.shutdownNow();
    }

    /**
     * Arrêt du timer de timeout du test HTTP
     */
    private void stopTimeoutTimer() {
        Log2.verbose(TAG, "Stop timeout timer");
        synchronized (TIMER_LOCK) {

            // Cancel timer if any.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
        }
    }

    /**
     * Selon la demande utilisateur (Arrêt de l'application), ce dernier enverra une demande d'arrêt pour le test
     *
     * @param reason: Raison de l'arrêt du test
     */
    public void stopByUser(String reason) {
        // Constante de la demande d'arrêt par utilisateur
        userStopped = true;
        // Arrêt du test
        stopTest(reason);
    }

    /**
     * Defines if latency has to be enabled or not.
     * Disabling latency means ping test won't happen.
     *
     * @param enabled true if can have latency, false otherwise.
     */
    void setLatencyEnabled(boolean enabled) {
        latencyEnabled = enabled;
    }

    /**
     * Lancement du Manager
     */
    @Override
    public void run() {
        Log2.verbose(TAG, "run()");

        // resetState must run first because startTest writes to kpiPart.
        resetState();
        startTest();
    }

    /**
     * Tache de collecte des raw data
     */
    protected class RawDataTask implements Runnable {

        private long startTime;

        /**
         * Create the RawDataTask instance.
         *
         * @param start the start time to which the task is associated.
         */
        RawDataTask(long start) {
            startTime = start;
        }

        @Override
        public void run() {
            Thread.currentThread().setName("SCHEDULE_SocketManager_RawDataTask_" + System.currentTimeMillis());
            // When collection has stopped, the chain ends without rescheduling.
            if (!rawDataRunning) {
                Log2.info(TAG, "[" + startTime + "] Task finished");
                return;
            }

            // Session start timestamp.
            long stamp = System.currentTimeMillis();

            // calcul du temps et du nombre d'octet depuis la derniere collecte de donnée
            long currentBytes = readTransferredBytes();
            // Values are deltas since the previous tick. Example: lastBytes 1,000,000 and current
            // 1,250,000 over 200 ms give 250,000 bytes in 200 ms.
            long bytes = currentBytes - lastBytes;
            long at = stamp - rawDataStart;

            // Once the size is reached, the baseline and the running total stop advancing.
            if (!sizeReached) {
                lastBytes = currentBytes;
                rawDataStart = stamp;
                transferredBytes += bytes;
            } else {
                Log2.info(TAG, "Size is reach, don't take care about this DataTask iteration");
            }

            long total = transferredBytes;
            // The target is the abstract size times 1000, for example 5000 gives 5,000,000 bytes.
            // Only multi-socket tests stop on size here.
            long size = config.getSize() * 1000L;
            if (config.getSocket() > 1 && total > size) {
                Log2.info(TAG, "[" + startTime + "] Transfer size reached (" + total + ")");
                onTransferSizeReached();
                return;
            }

            // Computes the throughput.
            Float th = ThroughputUtils.toBitrateFloat(bytes, at);

            // Get progress percentage.
            long percentProgress = (100 * total) / size;

            // Create the raw data.
            EQHttpRawData rawData = new EQHttpRawData();
            rawData.setSessionId(stamp);
            rawData.setActivityTime(at);
            rawData.setBytesTransfered(bytes);
            rawData.setInstantThroughput(th);
            rawData.setActiveSockets(activeCount.get());
            rawData.setDropSockets(droppedCount.get());
            rawData.setFailSockets(failedCount.get());
            if (config != null) {
                rawData.setNbSockets(config.getSocket());
            }

            Log2.verbose(TAG, "[" + startTime + "] Total=" + total + " & " + bytes + " bytes in " + at + "ms Th=" + th + "kbs");
            Log2.info(TAG, "Compute percent with transferred " + total + " bytes and size " + size + " bytes " + "-> " + percentProgress + "% " + (int) percentProgress);

            // Update progress.
            listener.postResult((int) percentProgress, 300, rawData);

            // After the test is done, samples are still posted but no longer added to the
            // statistics.
            if (!testDone) {
                // Fills percentile collection with the throughput measured.
                if (th != null) {
                    // The same instant throughput is added to the base part and to every socket
                    // part collected so far.
                    kpiPart.getPercentile().addPerc(config.getDirection(), th.floatValue());
                    synchronized (kpiParts) {
                        for (EQHttpKpiPart p : (List<EQHttpKpiPart>) kpiParts) {
                            p.getPercentile().addPerc(config.getDirection(), th.floatValue());
                        }
                    }
                }

                // Fills points for private statistics.
                synchronized (throughputs) {
                    Float t = rawData.getInstantThroughput();
                    if (t != null) {
                        throughputs.add(t);
                    }
                }
            }

            long newStamp = System.currentTimeMillis();

            // Reschedules a new task about 200ms after this one started.
            if (!rawDataScheduler.isShutdown()) {
                if (config.getSocket() > 1) {
                    // The next tick is about 200 ms after this one started. A tick taking 30 ms
                    // waits 170 ms; one taking more than 200 ms runs at once.
                    rawDataScheduler.schedule(new RawDataTask(newStamp), Math.max(200L - (newStamp - stamp), 0L), TimeUnit.MILLISECONDS);
                } else {
                    rawDataScheduler.schedule(new RawDataTask(newStamp), Math.max(200L - (newStamp - stamp), 0L), TimeUnit.MILLISECONDS);
                }
            } else {
                Log2.debug(TAG, "rawDataScheduler was shutdown when trying to reschedule rawData task");
            }
        }
    }

    /**
     * Inner class measuring the latency to the test URL.
     * Reschedules itself after each measure.
     */
    private class PingTask implements Runnable {

        @Override
        public void run() {
            // Gets the start time.
            long startTime = System.currentTimeMillis();
            try {
                // Launch several ping to reduce error.
                long latency = NetworkUtils2.pingHost(new URL(config.getUrl()), 5);

                // Creates EQHttpRawData and fill it with the good data.
                EQHttpRawData rawData = new EQHttpRawData();
                rawData.setLatency(latency);
                rawData.setRttType(1);

                listener.postResult(0, 400, rawData);

                // Fills lists with the latency measured.
                if (!testDone) {
                    synchronized (latencies) {
                        Long measured = rawData.getLatency();
                        // Negative latencies are posted but kept out of the min, max and average.
                        if (measured >= 0L) {
                            latencies.add(measured);
                        }
                    }
                }
            } catch (IOException e) {
                Log2.warningWithThrowable(TAG, e, "Error during the ping process (IOException)");
            } finally {
                // Gets the time elapsed for the ping and gets the time before the next PING.
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                config.getSocket();
                long nextTime = Math.max(200L - elapsed, 0L);

                Log2.info(TAG, String.format(Locale.getDefault(),
                        "Ping started at %d and finished at %d." +
                                " Time elapsed = %d and next " +
                                "ping is in %d ms",
                        startTime, endTime, elapsed, nextTime));

                // Reschedule itself for a next execution.
                schedulePing(nextTime);
            }
        }
    }
}
