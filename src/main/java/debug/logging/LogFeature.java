/*
 * Sets up debug file logging and uploads the collected logs. The constructor creates a logs folder
 * under the app files directory and empties the global logger registry. When the configured server
 * level is below 5, it registers a file logger at the mapped level. setCallback rolls that file
 * and hands the folder to LogSender for upload, start empties the folder and getDuration reports
 * its size. close turns off safe mode and restarts the owning device configuration.
 */
package debug.logging;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.lang.ref.WeakReference;

import lifecycle.StopReason;
import app.exception.CodedWrappedException;
import app.monitor.BaseManager;
import app.monitor.DebugConfiguration;
import app.monitor.DeviceConfig;
import app.monitor.ExtendedThreadPoolExecutor;
import app.monitor.FileUtils;
import app.monitor.KpiSendListener;
import app.monitor.LogSender;
import app.monitor.ManagerRegistry;
import app.monitor.OperationCallback;
import app.monitor.ProbeComponents;
import app.monitor.SafeMode;
import app.monitor.ScenarioRunner;
import app.monitor.TraceUploader;
import logging.Log2;
import logging.LogRegistry;
import logging2.AbstractLogger;
import logging2.FileLogger;

/**
 * Manager for activation of debug logs
 *
 */
public class LogFeature extends BaseManager implements ScenarioRunner {

    //----------------------------------------------------------------------------------------------
    // members
    //----------------------------------------------------------------------------------------------

    private final FileLogger fileLog;

    /**
     * LogSender is built over the same logDir that the file logger writes into.
     */
    private final LogSender uploader;

    /**
     * This is null when building the folder path threw. start, getDuration and the logger setup
     * each check for null before using it.
     */
    private final File logDir;
    private final ManagerRegistry host;
    /**
     * This is a raw WeakReference. close casts its referent to DeviceConfig and skips the restart
     * once it has been cleared.
     */
    private final WeakReference ownerRef;

    //----------------------------------------------------------------------------------------------
    // construction/destruction
    //----------------------------------------------------------------------------------------------

    /**
     * Create driver
     *
     * @param context       Android context
     * @param config        the active user configuration
     * @param executor      application executor
     * @param probeRegistry provider of the trace uploader
     * @param manager       registry of the application managers
     * @param ownerRef      reference to the owner notified on close
     * @param eventHandler  looper for internal event handling
     */
    public LogFeature(Context context,
                      DebugConfiguration config,
                      ExtendedThreadPoolExecutor executor,
                      ProbeComponents probeRegistry,
                      ManagerRegistry manager,
                      WeakReference ownerRef,
                      Looper eventHandler) {

        // isActive reads the configuration through getConfig2, so the super call must come before
        // the isActive check below.
        super(context, config);

        host = manager;
        this.ownerRef = ownerRef;

        File tmpDir = null;
        try {
            tmpDir = new File(context.getFilesDir() + "/logs");
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
        } catch (Exception e) {
            Log2.warning("V3D-EQ-LOG", e.getLocalizedMessage());
        }

        logDir = tmpDir;

        // All loggers are removed before the optional file logger is added. So when logging is
        // inactive or the folder is missing, no logger from an earlier setup stays registered.
        LogRegistry.INSTANCE.removeAllLoggers();

        //Create File log on device
        FileLogger logger = null;
        if (isActive()) {
            // For example, level 3 maps to WARNING. Levels -1 and 5 and unlisted values such as 0
            // map to OFF.
            AbstractLogger.LogLevel level = toLogLevel(config.getLogLevel());
            if (logDir != null) {
                // 5,000,000 bytes is passed as the maximum file size.
                final long maxFileSize = 5000000; //5 MB
                logger = new FileLogger(level, logDir, maxFileSize, "");
                LogRegistry.INSTANCE.addLogger(logger);
            }
        }
        // This is null when logging is inactive or logDir is null. setCallback then uploads
        // without rolling.
        fileLog = logger;

        TraceUploader traceUploader = probeRegistry.getTraceUploader();
        uploader = new LogSender(executor, traceUploader, logDir, eventHandler);
    }


    //----------------------------------------------------------------------------------------------
    // public interface
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean isActive() {

        // level 5 (EQLogLevelServerNoLog) disables logging
        return ((DebugConfiguration) getConfig2()).getLogLevel() < 5;
    }

    /**
     * Safe mode is deactivated and its data cleared before the owner restarts. The restart is
     * skipped if the owner has been collected.
     */
    @Override
    public void close() {

        SafeMode safeMode = SafeMode.getInstance();
        safeMode.deactivateSafeMode2();
        safeMode.clearData2();

        DeviceConfig cfg = (DeviceConfig) ownerRef.get();
        if (cfg != null)
            cfg.restart();
    }

    /**
     * The logs folder is emptied only when logging is inactive. While active, files already
     * written are kept for upload.
     */
    @Override
    protected void doStart() {

        if (!isActive())
            start();
    }

    @Override
    protected void doStop(StopReason stopCallback) {
        //NOTHING TODO
    }

    /**
     * This returns the raw server level, for example 5 when logging is disabled.
     */
    @Override
    public int getState() {

        return ((DebugConfiguration) getConfig2()).getLogLevel();
    }

    @Override
    public String getName() {

        return "DEBUG";
    }

    /**
     * Clear old logs dir
     */
    @Override
    public void start() {

        Log2.info("V3D-EQ-LOG", "clean logs folder");
        if (logDir != null)
            FileUtils.cleanDirectory(logDir);
    }

    /**
     * The listener is not stored. It is passed to the spooler manager with the flag true, and all
     * KPIs are sent at once.
     */
    @Override
    public void setListener(KpiSendListener listener) {

        host.getSpoolerManager().sendAllKpis(listener, true);
    }

    /**
     * upload logs
     *
     * @param callback to be notified
     */
    @Override
    public void setCallback(OperationCallback callback) {

        // With no file logger there is nothing to roll, but the upload still runs.
        if (fileLog != null) {
            fileLog.rollFile();
        }

        //Upload File Log
        uploader.sendLogs(callback);
    }


    /**
     * This returns the total size of the logs folder as computed by FileUtils. It throws code
     * 10002 when the folder could not be set up.
     */
    @Override
    public long getDuration() throws CodedWrappedException {

        Log2.info("V3D-EQ-LOG", "get the logs size");
        if (logDir == null)
            throw new CodedWrappedException(10002, "Failed to get Logs Files Dir");
        return FileUtils.getDirectorySize(logDir);
    }

    /**
     * These are the server-side integer levels: -1 for default, 1 to 4 for verbose through error,
     * and 5 for no logging. No level uses 0.
     */
    private enum ServerLogLevel {
        EQLogLevelServerDefault(-1),
        EQLogLevelServerVerbose(1),
        EQLogLevelServerInfo(2),
        EQLogLevelServerWarning(3),
        EQLogLevelServerError(4),
        EQLogLevelServerNoLog(5);

        private final int mServerLevel;

        /**
         * Creates from the given parameters
         *
         * @param serverLevel server log level
         */
        ServerLogLevel(int serverLevel) {

            mServerLevel = serverLevel;
        }

        /**
         * Finds the log level matching the given server level
         *
         * @param serverLevel server log level
         * @return the matching level, or null if none matches
         */
        public static ServerLogLevel fromServerLevel(int serverLevel) {

            // This is a linear scan that returns the first match. Values such as 0 or 6 find
            // nothing and return null.
            for (ServerLogLevel s : values()) {
                if (s.mServerLevel == serverLevel) {
                    return s;
                }
            }

            return null;
        }
    }

    /**
     * For example, 2 gives INFO. Both -1 and 5 reach the default branch and give OFF. An unknown
     * value such as 0 gives a null lookup and also returns OFF.
     */
    public AbstractLogger.LogLevel toLogLevel(int level) {

        ServerLogLevel serverLogLevel = ServerLogLevel.fromServerLevel(level);
        if (serverLogLevel != null) {

            switch (serverLogLevel) {
                case EQLogLevelServerVerbose:
                    return AbstractLogger.LogLevel.VERBOSE;
                case EQLogLevelServerInfo:
                    return AbstractLogger.LogLevel.INFO;
                case EQLogLevelServerWarning:
                    return AbstractLogger.LogLevel.WARNING;
                case EQLogLevelServerError:
                    return AbstractLogger.LogLevel.ERROR;
                default:
                    return AbstractLogger.LogLevel.OFF;
            }
        }

        return AbstractLogger.LogLevel.OFF;
    }

}

/* EOF */
