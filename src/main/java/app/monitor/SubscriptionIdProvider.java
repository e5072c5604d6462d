/*
 * Looks up the default data subscription id by calling static methods of
 * android.telephony.SubscriptionManager through the inherited accessor, trying one method name and
 * then a second.
 */
package app.monitor;

/**
 * Gets the default data subscription id through reflection.
 *
 */
public class SubscriptionIdProvider extends ReflectiveBase {

	public SubscriptionIdProvider(Instance pTypeAccessor) {
		super(pTypeAccessor);
	}

	@Override
	public Object convert(Object pObject) {
		// Any argument that is not a PhoneInfoHolder throws ClassCastException; the holder's
		// contents are never read.
		PhoneInfoHolder phoneInfoHolder = (PhoneInfoHolder) pObject;
        return getDefaultDataSubscriptionId(phoneInfoHolder);
    }

	public Integer getDefaultDataSubscriptionId(PhoneInfoHolder phoneInfoHolder) {
		ProviderResult	getDefaultDataSubscriptionId = null;
		try {
			Class c = Class.forName("android.telephony.SubscriptionManager");
			getDefaultDataSubscriptionId = accessor.invokeStatic(c, "getDefaultDataSubscriptionId");
			if(getDefaultDataSubscriptionId.isPresent()) return (Integer) getDefaultDataSubscriptionId.getValue();
			else {
				// Tried only when the first method yields no value.
				getDefaultDataSubscriptionId = accessor.invokeStatic(c, "getDefaultDataSubId");
				if(getDefaultDataSubscriptionId.isPresent()) return (Integer) getDefaultDataSubscriptionId.getValue();
			}
		} catch (ClassNotFoundException pE) {
			return null;
		}
		// Reached when neither method yields a value, so the caller gets null.
		return null;
	}

}
