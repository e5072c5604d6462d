package logging

import java.util.concurrent.TimeUnit
import logging2.AbstractLogger

object Log2 {

    /**
     * Runs the block once, logs the elapsed time at verbose level and returns the block's result.
     * If the block throws, nothing is logged and the exception propagates.
     */
    @JvmStatic
    fun measureTime(tag: String, method: () -> Any?): Any? {
        val t1 = System.nanoTime()
        val any = method()
        val t2 = System.nanoTime()
        // toMicros truncates, so 1,999 ns is reported as 1 µs.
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
     * Keeps only the throwable's message, not its stack trace. A null message renders as "null",
     * e.g. "[EXCEPTION] x (null)".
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
}
