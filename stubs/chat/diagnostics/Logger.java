package diagnostics;

/**
 * Stand-in for the chat SDK's log switch:
 * the SDK's debug log (app.media.SdkLog) writes only once it is started.
 */
public final class Logger {
    private static volatile boolean started;
    private static volatile boolean verbose;

    private Logger() {
    }

    public static boolean isStarted() {
        return started;
    }

    public static void start(boolean verboseLog) {
        verbose = verboseLog;
        started = true;
    }

}
