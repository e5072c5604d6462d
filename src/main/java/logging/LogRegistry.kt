/*
 * Holds the set of registered loggers and sends each message to those whose level accepts its
 * flag, with every change and dispatch under one lock.
 */
package logging

import java.util.LinkedHashSet

@Suppress("unused")
object LogRegistry {

    private val loggers: MutableSet<logging2.AbstractLogger> = LinkedHashSet()
    private var logLevel: logging2.AbstractLogger.LogLevel = logging2.AbstractLogger.LogLevel.OFF

    @Synchronized
    fun addLogger(logger: logging2.AbstractLogger): LogRegistry {
        loggers.add(logger); return this
    }

    fun isLoggable(logger: logging2.AbstractLogger, logFlag: logging2.AbstractLogger.LogFlag): Boolean {
        val levelFlags = logger.level.flag
        // The logger's level flag is treated as a bit mask, and any bit it shares with the message
        // flag makes the message loggable.
        return (levelFlags and logFlag.flag) >= 1
    }

    @Synchronized
    fun removeAllLoggers(): LogRegistry {
        while (loggers.isNotEmpty()) {
            // Each logger is removed through removeLogger so it is also closed; the lock is
            // reentrant, so the nested synchronized call does not block.
            removeLogger(loggers.first())
        }
        return this
    }

    @Synchronized
    fun log(logFlag: logging2.AbstractLogger.LogFlag, tag: String?, message: String?) {
        // A null message is dropped before any logger sees it, and each logger formats the text
        // itself.
        if (message != null) {
            for (logger in loggers) {
                if (isLoggable(logger, logFlag)) {
                    logger.log(logFlag, tag, logger.formatMessage(logFlag, tag, message))
                }
            }
        }
    }

    @Synchronized
    fun removeLogger(logger: logging2.AbstractLogger): LogRegistry {
        // close runs even when the logger was not in the set.
        loggers.remove(logger); logger.close(); return this
    }
}
