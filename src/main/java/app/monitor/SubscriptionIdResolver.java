/*
 * Maps a SIM slot index or a subscriber id to the matching active subscription id through the
 * platform telephony services, returning null when nothing matches or a service is unavailable.
 * Slot lookups query the active list every time. Subscriber-id lookups compare each active
 * subscription's subscriber id and remember hits in a per-instance cache.
 */
package app.monitor;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubscriptionIdResolver {
    /**
     * Only successful subscriber-id matches are stored, so a miss queries again next time; a
     * stored mapping is never refreshed or removed.
     */
    private final Map<String, Integer> subscriptionIdCache = new HashMap();
    private final SubscriptionManager subscriptionManager;
    private final TelephonyManager telephonyManager;

    public SubscriptionIdResolver(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
        this.subscriptionManager = (SubscriptionManager) context.getSystemService("telephony_subscription_service");
    }

    public Integer subscriptionIdForSlot(Integer num) {
        // A null slot or a missing service gives null; with several active subscriptions, the
        // first in the list whose slot matches wins.
        if (!(num == null || this.subscriptionManager == null || this.telephonyManager == null)) {
            List<SubscriptionInfo> activeSubscriptionInfoList = this.subscriptionManager.getActiveSubscriptionInfoList();
            if (activeSubscriptionInfoList != null) {
                for (SubscriptionInfo next : activeSubscriptionInfoList) {
                    if (num.intValue() == next.getSimSlotIndex()) {
                        return Integer.valueOf(next.getSubscriptionId());
                    }
                }
            }
        }
        return null;
    }

    public Integer subscriptionIdForSubscriberId(String str) {
        Integer num = null;
        if (str != null) {
            num = this.subscriptionIdCache.get(str);
            if (num == null && this.subscriptionManager != null && this.telephonyManager != null) {
                // Any exception in the loop, such as a SecurityException thrown by
                // getSubscriberId, is swallowed below and nothing is cached.
                try {
                    List<SubscriptionInfo> list = this.subscriptionManager.getActiveSubscriptionInfoList();
                    if (list != null) {
                        Iterator<SubscriptionInfo> it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            SubscriptionInfo next = it.next();
                            // createForSubscriptionId scopes the TelephonyManager to one
                            // subscription, so getSubscriberId returns that subscription's value.
                            if (str.equals(this.telephonyManager.createForSubscriptionId(next.getSubscriptionId()).getSubscriberId())) {
                                Integer valueOf = Integer.valueOf(next.getSubscriptionId());
                                this.subscriptionIdCache.put(str, valueOf);
                                num = valueOf;
                                break;
                            }
                        }
                    }
                } catch (Exception unused) {
                    // A failed lookup leaves the subscription id unresolved
                }
            }
        }
        return num;
    }
}
