/*
 * Orders periods by start time alone, ignoring every other field.
 */
package app.jalsarel

class PeriodStartComparator : Comparator<JalsaRelPeriod> {
    override fun compare(o1: JalsaRelPeriod, o2: JalsaRelPeriod): Int {
        return compareValues(o1.startTime, o2.startTime)
    }
}
