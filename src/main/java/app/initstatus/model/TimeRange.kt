/*
 * Builds a pair of epoch-millisecond times from a timestamp string, read as ISO by parse and as
 * compact by parseStored.
 */
package app.initstatus.model

import app.core.UtcDateUtils

data class TimeRange(
  val parsedMillis: Long,
  val fallbackMillis: Long,
) {
  override fun toString(): String = ""

  companion object {
    fun parse(ts: String?, now: Long = System.currentTimeMillis()): TimeRange {
      val parsed = UtcDateUtils.parseIsoUtc(ts)
      // A parsed 0 counts as failure and is replaced by now, so both fields then equal now.
      val base = parsed.takeIf { it != 0L } ?: now
      return TimeRange(base, now)
    }

    fun parseStored(ts: String?, now: Long = System.currentTimeMillis()): TimeRange {
      val parsed = UtcDateUtils.parseCompactUtc(ts)
      val base = parsed.takeIf { it != 0L } ?: now
      return TimeRange(base, now)
    }
  }
}
