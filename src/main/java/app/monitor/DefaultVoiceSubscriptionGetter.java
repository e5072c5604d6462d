package app.monitor;

import android.telephony.SubscriptionManager;

public class DefaultVoiceSubscriptionGetter extends TelephonyProvider<Integer, PhoneInfoHolder>
{
    @Override
    public Integer convert(PhoneInfoHolder from)
    {
        return getDefaultVoiceSubscriptionId(from);
    }

    /**
     * The argument is ignored. The platform returns INVALID_SUBSCRIPTION_ID when no default voice
     * subscription is set.
     */
    public Integer getDefaultVoiceSubscriptionId(PhoneInfoHolder from)
    {
        return SubscriptionManager.getDefaultVoiceSubscriptionId();
    }
}
