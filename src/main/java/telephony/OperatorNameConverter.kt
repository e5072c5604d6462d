/*
 * Adapts UnaryFunction to read a ServiceState's long alphanumeric operator name, which may be
 * null. apply throws ClassCastException for any other input.
 */
package telephony

import android.telephony.ServiceState
import functional.UnaryFunction

class OperatorNameConverter : UnaryFunction
{
    override fun apply(o: Any): Any?
    {
        return extractOperatorName(o as ServiceState)
    }

    fun extractOperatorName(source: ServiceState): CharSequence?
    {
        return source.operatorAlphaLong
    }

}
