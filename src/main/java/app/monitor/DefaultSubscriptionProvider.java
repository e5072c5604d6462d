/*
 * Reads the default voice subscription id from android.telephony.SubscriptionManager through
 * reflection. convert casts its argument to PhoneInfoHolder and delegates to
 * getDefaultSubscriptionId, which never reads the holder.
 */
package app.monitor;

public class DefaultSubscriptionProvider extends ReflectiveBase {
    public DefaultSubscriptionProvider(Instance instance) {
        super(instance);
    }

    @Override
    public Object convert(Object holder) {
        return getDefaultSubscriptionId((PhoneInfoHolder) holder);
    }

    public Integer getDefaultSubscriptionId(PhoneInfoHolder holder) {
        try {
            ProviderResult legacyResult;
            ProviderResult result;
            // A missing class is caught below and ends in null instead of an exception.
            Class subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");

            // Tries the current method name first, then the older one
            if ((result = accessor.invokeStatic(subscriptionManagerClass, "getDefaultVoiceSubscriptionId")).isPresent()) {
                return ((Integer) result.getValue());

            } else if ((legacyResult = accessor.invokeStatic(subscriptionManagerClass, "getDefaultVoiceSubId")).isPresent()) {
                return ((Integer) legacyResult.getValue());
            }

        } catch (ClassNotFoundException e) {

        }
        // Reached when the class is absent or when neither static method yields a present result.
        return null;
    }
}
