/*
 * Computes how many milliseconds to wait before the next run and whether a moment falls inside the
 * monitoring schedule. A raw delay comes from the test config's count, from an adaptive formula
 * driven by stress level, or from a random spread over the total scheduled time. It is then
 * stretched so that it only elapses inside schedule windows. Windows come from MonitoringSchedule
 * entries whose date is a weekday number, with start and stop times parsed to timestamps and
 * repeated weekly. iterationCounter is the only mutable state, so adaptive delays depend on
 * earlier calls.
 */
package app.monitor

import app.scenario2.NullServiceTestConfig
import java.text.ParseException
import java.util.Calendar
import kotlin.math.pow
import kotlin.random.Random
import logging.Log2

internal class SchedulingTimer(
    private val adaptiveTimerConfig: SignalConfig,
    private val randomTimerConfig: RetryPolicy,
    private val schedulingPeriods: List<MonitoringSchedule>
) {
    /**
     * Counts consecutive no-stress adaptive calls; it resets to 0 when stress is positive or after
     * a max delay is handed out.
     */
    private var iterationCounter = 0

    fun getNextDelay(): Long {
        return getDelayUntil(System.currentTimeMillis())
    }

    /**
     * Level 0 or below gives 1 h, level 1 gives 3 h, and from level 2 the 3 h base doubles per
     * level, so level 3 gives 2^2 × 3 h = 12 h.
     */
    fun getPeriodMillis(level: Int): Long {
        return when {
            level >= 2 -> {
                val exponent = 2.0.pow(level - 1)
                exponent.toLong() * 10800000L
            }

            level >= 1 -> 10800000L

            else -> 3600000L
        }
    }

    /**
     * The level's period is aligned to the schedule like any other delay.
     */
    fun getDelayForLevel(level: Int, baseTime: Long): Long {
        return alignDelay(getPeriodMillis(level), baseTime)
    }

    /**
     * Gives 0 for an empty schedule, otherwise the distance to the start of the next window, which
     * is 0 when baseTime already lies inside one.
     */
    fun getDelayUntil(baseTime: Long): Long {
        return timeUntilNextWindow(schedulingPeriods, baseTime)
    }

    fun alignDelay(delayMillis: Long, baseTime: Long): Long {
        return alignToSchedule(delayMillis, baseTime, schedulingPeriods)
    }

    @Throws(ParseException::class)
    fun getTotalDuration(pSchedulingPeriods: List<MonitoringSchedule>): Long {
        if (pSchedulingPeriods.size > 0) {
            var totalDuration: Long = 0
            for (p in pSchedulingPeriods) {
                val startMs: Long = DateTimeParser.parseTimestamp(p.date, p.startTime)
                val endMs: Long = DateTimeParser.parseTimestamp(p.date, p.stopTime)
                totalDuration += endMs - startMs
            }
            return totalDuration
        }
        return 604800000L
    }

    fun getDelayFor(e: NullServiceTestConfig?): Long {
        return calculateDelay(e, 0f, false, System.currentTimeMillis())
    }

    fun calculateDelay(
        pConfig: NullServiceTestConfig?,
        stressLevel: Float,
        userActive: Boolean,
        baseTime: Long
    ): Long {
        // Compute the desired delay
        var adaptiveDelay =
            if (pConfig != null) pConfig.count * 1000L else 0L
        // A config's count is read as seconds. The adaptive and random timers only replace it when
        // there is no config, and adaptive wins if both are enabled; with neither enabled and no
        // config the raw delay is 0.
        if (adaptiveTimerConfig.isEnabled && pConfig == null) {
            adaptiveDelay = computeAdaptiveDelay(stressLevel)
        } else if (randomTimerConfig.isEnabled && pConfig == null) {
            adaptiveDelay = computeRandomDelay(userActive)
        }

        // Adjust the delay according to the schedule if needed
        val aligned = this.alignDelay(adaptiveDelay, baseTime)
        Log2.verbose("NOVA-EQ-SCENARIO", "Delay calculated is $aligned")
        return aligned
    }

    fun getDelayWithRandom(isActive: Boolean): Long {
        return calculateDelay(null, 0f, isActive, System.currentTimeMillis())
    }

    fun getAdaptiveDelay(stressLevel: Float): Long {
        return calculateDelay(null, stressLevel, false, System.currentTimeMillis())
    }

    fun isInSchedule(): Boolean {
        return isScheduledAt(System.currentTimeMillis())
    }

    /**
     * Only reports whether the random timer applies for an active user; calculateDelay does not
     * call it.
     */
    fun shouldUseRandom(isActive: Boolean): Boolean {
        return isActive && randomTimerConfig.isEnabled
    }

    /**
     * One unparseable period makes the whole check answer false instead of skipping that entry.
     */
    fun isScheduledAt(time: Long): Boolean {
        return try {
            this.isWithinWindow(0, schedulingPeriods, time)
        } catch (e: ParseException) {
            false
        }
    }

    private fun computeAdaptiveDelay(stressLevel: Float): Long {
        Log2.info(
            "NOVA-EQ-SCENARIO",
            "counterTimer=$iterationCounter, Max Iteration=${adaptiveTimerConfig.maxIteration}"
        )
        // Timer config values are seconds; the result is converted to milliseconds on return.
        var delaySec = adaptiveTimerConfig.default.toLong()
        // With no stress, the default delay is used until the counter exceeds maxIteration; then
        // one max delay is given and counting restarts. With maxIteration 3, calls 1–3 give the
        // default and call 4 gives max.
        if (stressLevel <= 0) {
            iterationCounter++
            if (iterationCounter > adaptiveTimerConfig.maxIteration) {
                iterationCounter = 0
                Log2.info("NOVA-EQ-SCENARIO", "MAX TIMER has set, reset counter")
                delaySec = adaptiveTimerConfig.max.toLong()
            }
        } else {
            iterationCounter = 0
            // The delay is inversely proportional to stress and clamped to [min, max].
            // For example, a default of 600 with stress 2 gives 300 s.
            delaySec = Math.round(adaptiveTimerConfig.default / stressLevel).toLong()
            // Clamping example: default 600 with stress 0.5 gives 1200, which a max of 900 cuts to
            // 900.
            if (delaySec > adaptiveTimerConfig.max) {
                delaySec = adaptiveTimerConfig.max.toLong()
            } else if (delaySec < adaptiveTimerConfig.min) {
                delaySec = adaptiveTimerConfig.min.toLong()
            }
        }
        return delaySec * 1000L
    }

    /**
     * Splits the total scheduled time into retryCount equal segments. An active user gets a
     * uniform delay in [0, segment); otherwise it is shifted by half a segment into [segment/2,
     * 3·segment/2). For example, 4 h of schedule and retryCount 4 give a 1 h segment, so an
     * inactive user waits 30 to 90 minutes.
     */
    private fun computeRandomDelay(isActive: Boolean): Long {
        var delay: Long = 0
        val schedDuration: Long = this.schedulingDuration
        // Returns 0 when retryCount is not positive or the schedule has no measurable duration.
        if (randomTimerConfig.retryCount > 0 && schedDuration > 0) {
            val segment: Long = schedDuration / randomTimerConfig.retryCount
            val center: Long = segment / 2
            delay = if (isActive) Random.nextLong(segment) else (center + Random.nextLong(
                segment
            ))
        }
        return delay
    }

    /**
     * Treats the delay as time that passes only inside windows and spends it window by window,
     * starting from the window current at currentTimeMs. Example: windows 10:00–11:00 and
     * 14:00–16:00, now 10:30, delay 2 h. The first window uses 30 min, and the remaining 90 min
     * end at 15:30, so the result is 5 h.
     */
    private fun alignToSchedule(
        computedDelayMs: Long, currentTimeMs: Long,
        schedulingPeriods: List<MonitoringSchedule>
    ): Long {
        if (schedulingPeriods.isNotEmpty()) {
            var currentWindow: ScheduleWindow = this.findNextWindowFrom(currentTimeMs)
            var remainingDelay: Long = computedDelayMs
            while (remainingDelay >= 0) {
                // The strict comparison means a delay that exactly fills a window ends at that
                // window's end, not at the next window's start.
                if ((remainingDelay - currentWindow.duration) > 0) {
                    remainingDelay -= currentWindow.duration
                    currentWindow = this.findNextWindowFrom(currentWindow.end)
                } else {
                    return remainingDelay + currentWindow.start - currentTimeMs
                }
            }
        }
        return computedDelayMs
    }

    private fun timeUntilNextWindow(
        schedulingPeriods: List<MonitoringSchedule>,
        currentTimeMs: Long
    ): Long {
        if (schedulingPeriods.isNotEmpty()) {
            val window: ScheduleWindow = findNextWindow(currentTimeMs, 0, schedulingPeriods)
            return window.start - currentTimeMs
        }
        return 0
    }

    /**
     * Among periods ending after currentTimeMs it picks the one that ends soonest, and it clips
     * that window's start to currentTimeMs so a window in progress starts now; unparseable periods
     * are skipped.
     */
    private fun findNextWindow(
        currentTimeMs: Long,
        weekOffset: Int,
        schedulingPeriods: List<MonitoringSchedule>
    ): ScheduleWindow {
        val offset = weekOffset * 604800000L
        var bestWindow: ScheduleWindow? = null
        var anyParsed = false
        for (p in schedulingPeriods) {
            try {
                val start: Long = maxOf(currentTimeMs, DateTimeParser.parseTimestamp(p.date, p.startTime) + offset)
                val end: Long = DateTimeParser.parseTimestamp(p.date, p.stopTime) + offset
                anyParsed = true
                if (end > currentTimeMs) {
                    if (bestWindow == null || end < bestWindow.end) {
                        bestWindow = ScheduleWindow(start, end - start)
                    }
                }
            } catch (e: ParseException) {
                // ignore invalid entries
            }
        }
        // When no window is left this week, the search repeats with every period shifted one week
        // later.
        // With no parseable period, the schedule places no restriction.
        if (bestWindow == null && !anyParsed) {
            // This window runs from now to Long.MAX_VALUE, so alignment spends the whole delay in
            // it and returns the delay unchanged.
            return ScheduleWindow(currentTimeMs, Long.MAX_VALUE - currentTimeMs)
        }
        return bestWindow ?: this.findNextWindow(currentTimeMs, weekOffset + 1, schedulingPeriods)
    }

    private fun findNextWindowFrom(currentTimeMs: Long): ScheduleWindow {
        return this.findNextWindow(currentTimeMs, 0, this.schedulingPeriods)
    }

    /**
     * A parse failure makes the duration 0, which leaves the random delay at 0.
     */
    private val schedulingDuration: Long
        get() {
            try {
                return this.getTotalDuration(this.schedulingPeriods)
            } catch (e: ParseException) {
                return (0).toLong()
            }
        }

    /**
     * Tests each period as parsed and, for a period on the same weekday as the tested moment, also
     * its copy one week earlier; the only caller passes a delayMs of 0.
     */
    @Throws(ParseException::class)
    private fun isWithinWindow(
        delayMs: Long,
        schedulingPeriods: List<MonitoringSchedule>,
        currentTimeMs: Long
    ): Boolean {
        val testMs = currentTimeMs + delayMs
        val todayDow: Int = dayOfWeek(testMs)
        for (p in schedulingPeriods) {
            val startMs: Long = DateTimeParser.parseTimestamp(p.date, p.startTime)
            val endMs: Long = DateTimeParser.parseTimestamp(p.date, p.stopTime)
            // Direct match within scheduling range
            if (startMs <= testMs && testMs <= endMs) {
                return true
            }
            // Same day-of-week: shift by one week period
            if (p.date == todayDow) {
                if (startMs - 604800000L <= testMs && testMs <= endMs - 604800000L) {
                    return true
                }
            }
        }
        // By default, always in schedule
        return schedulingPeriods.isEmpty()
    }

    private fun dayOfWeek(timeMs: Long): Int {
        val cal: java.util.Calendar = Calendar.getInstance()
        cal.timeInMillis = timeMs
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in the default time zone, and
        // p.date is compared against it directly.
        return cal.get(Calendar.DAY_OF_WEEK)
    }

    companion object
}
