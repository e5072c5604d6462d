/*
 * Returns true only when the first argument, taken as a Number and truncated to Int, lies from
 * -113 through -44; the second argument is ignored.
 */
package app.filter2

import functional.BinaryPredicate

open class ThresholdChecker: BinaryPredicate{

    protected val threshold: Int = -113

    override fun test(t: Any?, u: Any?): Boolean {
        return isInRange((t as Number).toInt(), u)
    }

    public open fun isInRange(t: Int, u: Any?): Boolean {
        return (threshold until -43).contains(t)
    }

    companion object
}
