/*
 * Defines the base for loggers: subclasses implement log, may override close, and build their text
 * through formatMessage, which puts the calling thread's name in front of the message. Levels are
 * bit masks built from the flag bits, so VERBOSE is 31 (1|2|4|8|16).
 */
package logging2

abstract class AbstractLogger(level: LogLevel) {

    var level: LogLevel = level
        private set

    enum class LogFlag(val flag: Int, val code: String) {
        ERROR(1, "E"),
        WARNING(2, "W"),
        INFO(4, "I"),
        DEBUG(8, "D"),
        VERBOSE(16, "V")
    }

    // Each level enables its own flag plus all flags of the levels below it
    enum class LogLevel(val flag: Int) {
        OFF(0),
        ERROR(LogFlag.ERROR.flag),
        WARNING(ERROR.flag or LogFlag.WARNING.flag),
        INFO(WARNING.flag or LogFlag.INFO.flag),
        DEBUG(INFO.flag or LogFlag.DEBUG.flag),
        VERBOSE(DEBUG.flag or LogFlag.VERBOSE.flag),
        /**
         * ALL sets every bit except the sign bit, so it covers every flag.
         */
        ALL(Int.MAX_VALUE)
    }

    abstract fun log(logFlag: LogFlag, tag: String?, message: String)

    open fun close() {}

    open fun formatMessage(logFlag: LogFlag, tag: String?, message: String): String {
        val thread = Thread.currentThread()
        return "[" + thread.name + "] " + message
    }

}
