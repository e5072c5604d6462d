/*
 * Reads the platform's default SMS subscription id by reflection on SubscriptionManager through
 * the injected accessor. It tries two static method names in turn, and convert adapts this to the
 * ReflectiveBase contract without using the holder.
 */
package app.monitor;

public class DefaultSmsSubscriptionHelper  extends ReflectiveBase{

    public DefaultSmsSubscriptionHelper(Instance accessor) {
        super(accessor);
    }

    @Override
    public Object convert(Object input) {
        return getDefaultSmsSubscriptionId((PhoneInfoHolder) input);
    }

    public Integer getDefaultSmsSubscriptionId(final PhoneInfoHolder holder) {
        try {
            Class<?> cls = Class.forName("android.telephony.SubscriptionManager");

            // Tries the current method name first, then the older one
            ProviderResult methodResult = this.accessor.invokeStatic(cls, "getDefaultSmsSubscriptionId");
            if (methodResult.isPresent()) {
                return (Integer) methodResult.getValue();
            }

            methodResult = this.accessor.invokeStatic(cls, "getDefaultSmsSubId");
            if (methodResult.isPresent()) {
                return (Integer) methodResult.getValue();
            }
        } catch (ClassNotFoundException e) {
            // Do nothing
        }

        // null means the class was not found or neither static method gave a result.
        return null;
    }
}
