/*
 * Gives telephony views of the device's SIM subscriptions through this wrapped context.
 * Subscription lists are read from the SubscriptionManager only when READ_PHONE_STATE is granted,
 * and come back empty otherwise. getSimInfo wraps the default TelephonyManager, a per-subscription
 * one when a SIM is given, and a subscription id. The default id comes from the engine's resolver,
 * which itself receives such a holder.
 */
package app.monitor;

import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import android.Manifest;
import sim.SimIdentifier;

import java.util.ArrayList;
import java.util.List;

public class SimInfoProvider extends ContextWrapper {
    private final Engine settings;
    private final PermissionHelper featureFlags;

    public SimInfoProvider(Context context, Engine settings, PermissionHelper featureFlags) {
        super(context);
        this.settings = settings;
        this.featureFlags = featureFlags;
    }

    /**
     * Returns null when there is no telephony service, and replaces a null num with the resolved
     * default subscription id.
     */
    private PhoneInfoHolder buildSimInfo(SimIdentifier simIdentifier, Integer num) {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
        TelephonyManager subscriptionTelephonyManager = null;
        if (telephonyManager == null) {
            return null;
        }
        if (simIdentifier != null) {
            subscriptionTelephonyManager = telephonyManager.createForSubscriptionId(simIdentifier.getSubscriptionId());
        }
        // getDefaultSubscriptionId passes 0 here, not null, so building its holder never calls
        // getDefaultSubscriptionId again.
        if (num == null) {
            num = Integer.valueOf(getDefaultSubscriptionId());
        }
        return new PhoneInfoHolder(telephonyManager, subscriptionTelephonyManager, simIdentifier, num.intValue());
    }

    public List<SubscriptionInfo> getActiveSubscriptions() {
        SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService("telephony_subscription_service");
        if (subscriptionManager == null || !this.featureFlags.arePermissionsGranted(Manifest.permission.READ_PHONE_STATE)) {
            return new ArrayList();
        }
        List<SubscriptionInfo> list = subscriptionManager.getActiveSubscriptionInfoList();
        // A null list from the system becomes an empty list, and a non-null one is returned as is.
        return list == null ? new ArrayList() : list;
    }

    public PhoneInfoHolder getSimInfo(SimIdentifier simIdentifier) {
        return buildSimInfo(simIdentifier, null);
    }

    public List<SimIdentifier> getSubscriptionSlots() {
        ArrayList arrayList = new ArrayList();
        SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService("telephony_subscription_service");
        if (subscriptionManager != null && this.featureFlags.arePermissionsGranted(Manifest.permission.READ_PHONE_STATE)) {
            List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
            if (subscriptionInfos != null) {
                for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
                    // Each active subscription becomes a SimIdentifier of its slot index and
                    // subscription id, in the order the system lists them.
                    arrayList.add(new SimIdentifier(subscriptionInfo.getSimSlotIndex(), subscriptionInfo.getSubscriptionId()));
                }
            }
        }
        return arrayList;
    }

    public int getDefaultSubscriptionId() {
        Integer num;
        ValueResolver decision = this.settings.getDefaultSubscriptionResolver();
        // Falls back to 0 when the engine has no resolver or the resolver yields null.
        return (decision == null || (num = (Integer) decision.resolve(buildSimInfo(null, 0))) == null) ? 0 : num;
    }
}
