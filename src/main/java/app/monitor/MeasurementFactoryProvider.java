package app.monitor;

import android.telephony.TelephonyManager;

/**
 * Makes the roaming rule's per-SIM reading: whether the network of a SIM's subscription is
 * roaming, or nothing for a SIM without a subscription.
 */
final class MeasurementFactoryProvider {

    MeasurementFactory create(final TelephonyManager manager) {
        return sim -> sim.getSubscriptionId() < 0
                ? new ProviderResult()
                : new ProviderResult<>(manager.createForSubscriptionId(sim.getSubscriptionId()).isNetworkRoaming());
    }
}
