/*
 * Reports the system's default voice subscription id.
 */
package app.monitor;

import android.telephony.SubscriptionManager;

public class DefaultVoiceSubscriptionGetter extends TelephonyProvider
{
    @Override
    public Object convert(Object from)
    {
        // The argument is cast, but the id comes from a static SubscriptionManager call, so the
        // holder never affects the result.
        return getDefaultVoiceSubscriptionId((PhoneInfoHolder) from);
    }

    public Integer getDefaultVoiceSubscriptionId(PhoneInfoHolder from)
    {
        return SubscriptionManager.getDefaultVoiceSubscriptionId();
    }
}
