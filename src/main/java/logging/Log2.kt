/*
 * Turns each logging call into a LogRegistry.log call with a level flag, so Log2 keeps no state
 * and the registry decides which loggers write a message. The throwable forms add the throwable's
 * message to the text, and the short names forward to the full-name methods. The three-argument
 * forms use the first argument as the tag and prefix the message with the second.
 */
package logging

import java.util.concurrent.TimeUnit
import logging2.AbstractLogger

object Log2 {

    /**
     * Runs method, logs its elapsed time at verbose level under tag, and returns its result; if
     * method throws, nothing is logged and the exception propagates.
     */
    @JvmStatic
    fun measureTime(tag: String, method: () -> Any?): Any? {
        val t1 = System.nanoTime()
        val any = method()
        val t2 = System.nanoTime()
        // toMicros truncates, so 1,999 ns elapsed is logged as 1 µs.
        verbose(tag, """Took ${(TimeUnit.NANOSECONDS.toMicros(t2 - t1))} µs to execute '$tag'""")
        return any
    }

    @JvmStatic
    fun debug(tag: String?, message: String?) {
        LogRegistry.log(AbstractLogger.LogFlag.DEBUG, tag, message)
    }

    @JvmStatic
    fun debugWithThrowable(tag: String?, throwable: Throwable, message: String?) {
        LogRegistry.log(AbstractLogger.LogFlag.DEBUG, tag, formatException(message, throwable))
    }

    @JvmStatic
    fun error(tag: String?, message: String?) {
        LogRegistry.log(AbstractLogger.LogFlag.ERROR, tag, message)
    }

    @JvmStatic
    fun errorWithThrowable(tag: String?, throwable: Throwable, message: String?) {
        LogRegistry.log(AbstractLogger.LogFlag.ERROR, tag, formatException(message, throwable))
    }

    /**
     * Only the throwable's message is kept, not its type or stack trace: message "save" with
     * throwable message "disk full" gives "[EXCEPTION] save (disk full)", and a null message
     * appears as the text null.
     */
    private fun formatException(message: String?, throwable: Throwable): String {
        return """[EXCEPTION] $message (${throwable.message})"""
    }

    @JvmStatic
    fun info(tag: String?, message: String?) {
        LogRegistry.log(AbstractLogger.LogFlag.INFO, tag, message)
    }

    @JvmStatic
    fun infoWithThrowable(tag: String?, throwable: Throwable, message: String?) {
        LogRegistry.log(AbstractLogger.LogFlag.INFO, tag, formatException(message, throwable))
    }

    @JvmStatic
    fun verbose(tag: String?, message: String?) {
        LogRegistry.log(AbstractLogger.LogFlag.VERBOSE, tag, message)
    }

    @JvmStatic
    fun warning(tag: String?, message: String?) {
        LogRegistry.log(AbstractLogger.LogFlag.WARNING, tag, message)
    }

    @JvmStatic
    fun warningWithThrowable(tag: String?, throwable: Throwable, message: String?) {
        LogRegistry.log(AbstractLogger.LogFlag.WARNING, tag, formatException(message, throwable))
    }

    // The short names some callers use for the same levels.

    @JvmStatic
    fun v(tag: String?, message: String?) = verbose(tag, message)

    @JvmStatic
    fun d(tag: String?, message: String?) = debug(tag, message)

    @JvmStatic
    fun i(tag: String?, message: String?) = info(tag, message)

    @JvmStatic
    fun warn(tag: String?, message: String?) = warning(tag, message)

    /** Detailed traces, logged at verbose level. */
    @JvmStatic
    fun raw(tag: String?, message: String?) = verbose(tag, message)

    /**
     * The form with a source name beside the tag and a format with its arguments
     * (String.format), e.g. d("Analytics", "TimerState", "%s timer was canceled", name) logs
     * "TimerState: name timer was canceled" under the tag "Analytics".
     */
    @JvmStatic
    fun d(source: String?, tag: String?, format: String, vararg args: Any?) =
        debug(source, formatSourced(tag, format, args))

    @JvmStatic
    fun w(source: String?, tag: String?, format: String, vararg args: Any?) =
        warning(source, formatSourced(tag, format, args))

    @JvmStatic
    fun e(source: String?, tag: String?, format: String, vararg args: Any?) =
        error(source, formatSourced(tag, format, args))

    private fun formatSourced(tag: String?, format: String, args: Array<out Any?>): String {
        // With no arguments the format is used as is, so a lone % is never parsed; with arguments,
        // a format that does not match them makes String.format throw.
        val message = if (args.isEmpty()) format else String.format(format, *args)
        // A null tag drops the prefix, so tag null with message "x" logs just "x".
        return if (tag == null) message else "$tag: $message"
    }
}
