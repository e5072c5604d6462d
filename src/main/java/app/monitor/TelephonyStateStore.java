package app.monitor;

import agent.api.PropertyLookup;

/**
 * Keyed reads and writes of subscription, integer and option values; a manager the kernel hands
 * out by name.
 */
public interface TelephonyStateStore extends KernelManager {

    boolean isReady();

    boolean hasSubscription(String key, Integer value);

    String getStringValue(String key, int defaultValue);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    boolean hasIntValue(String key, int value);

    boolean hasTriple(String key, int value, String text);

    boolean putSubscription(String key, Integer value);

    boolean putOption(String category, PropertyLookup key, boolean internal, Integer id);
}
