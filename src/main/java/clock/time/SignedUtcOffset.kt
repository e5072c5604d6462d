/*
 * Holds a UTC offset while it is parsed: an optional sign and optional unsigned hour, minute and
 * second, each of which may be unset. toUtcOffset then builds a kotlinx UtcOffset by applying the
 * sign to every component. copy, equals and hashCode all cover the same four fields, with null
 * treated as a value of its own.
 */
package clock.time

import clock.parsing.Intermediate
import kotlinx.datetime.UtcOffset

/**
 * The offset with sign.
 *
 */
class SignedUtcOffset(
    private var negative: Boolean? = null,
    private var hours: Int? = null,
    private var minutes: Int? = null,
    private var seconds: Int? = null,
) : Intermediate, TimeFlags {

    override fun setNegative(flag: Boolean?) {
        negative = flag
    }

    override fun setHourValue(value: Int?) {
        hours = value
    }

    override fun setMinuteValue(value: Int?) {
        minutes = value
    }

    override fun setSecondValue(value: Int?) {
        seconds = value
    }

    override fun isNegative(): Boolean? {
        return negative
    }

    override fun getHourValue(): Int? {
        return hours
    }

    override fun getMinuteValue(): Int? {
        return minutes
    }

    override fun getSecondValue(): Int? {
        return seconds
    }

    override fun copy(): SignedUtcOffset {
        return SignedUtcOffset(isNegative(), getHourValue(), getMinuteValue(), getSecondValue())
    }

    /**
     * Convert the given offset into Kotlin UtcOffset
     */
    fun toUtcOffset(): UtcOffset {
        // Put back the sign on hour, minute and second
        val sign = if (isNegative() == true) {
            -1
        } else {
            // A null sign counts as positive, so an offset parsed without a sign, such as hours 5,
            // gives +05:00.
            1
        }
        // Unset components stay null and are passed on as null. For example, negative true, hours
        // 5 and minutes 30 gives UtcOffset(-5, -30, null).
        val hour = getHourValue()?.times(sign)
        val minute = getMinuteValue()?.times(sign)
        val second = getSecondValue()?.times(sign)
        return UtcOffset(hour, minute, second)
    }

    override fun toString(): String {
        // An unset sign prints as a space and each unset field as "??", for example " 5:??:??".
        return "${when (isNegative()) {
            null -> " "
            true -> "-"
            false -> "+"
        }}${getHourValue() ?: "??"}:${getMinuteValue() ?: "??"}:${getSecondValue() ?: "??"}"
    }

    override fun equals(other: Any?): Boolean {
        if (other !is SignedUtcOffset) {
            return false
        }
        if (isNegative() != other.isNegative()) {
            return false
        }
        if (getHourValue() != other.getHourValue()) {
            return false
        }
        if (getMinuteValue() != other.getMinuteValue()) {
            return false
        }
        if (getSecondValue() != other.getSecondValue()) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The sum of the four field hashes agrees with equals, because equal offsets have equal
        // fields.
        var hash = isNegative().hashCode()
        hash += getHourValue().hashCode()
        hash += getMinuteValue().hashCode()
        hash += getSecondValue().hashCode()
        return hash
    }
}
