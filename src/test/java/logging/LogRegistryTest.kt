package logging

import logging2.AbstractLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class LogRegistryTest {

    private val lines = mutableListOf<String>()

    private val logger = object : AbstractLogger(LogLevel.WARNING) {
        override fun log(logFlag: LogFlag, tag: String?, message: String) {
            lines.add(logFlag.code + "/" + tag + ": " + message)
        }
    }

    @After
    fun tearDown() {
        LogRegistry.removeAllLoggers()
    }

    @Test
    fun aWarningLoggerGetsWarningsAndErrorsOnly() {
        LogRegistry.addLogger(logger)
        Log2.info("T", "info")
        Log2.warning("T", "warn")
        Log2.error("T", "error")
        val thread = Thread.currentThread().name
        assertEquals(listOf("W/T: [$thread] warn", "E/T: [$thread] error"), lines)
    }
}
