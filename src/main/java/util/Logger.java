/*
 * Declares a logging sink that receives tagged messages with an optional throwable and reports its
 * own level.
 */
package util;

public interface Logger {

    public void log(String tag, LogLevel logLevel, String message, Throwable throwable);

    public LogLevel getLevel();

    public static enum LogLevel {

        /**
         * Ordinals rise with severity, from Verbose to Error.
         */
        Verbose,
        Debug,
        Info,
        Warn,
        Error;
        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
