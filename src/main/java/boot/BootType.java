package boot;

/**
 * What a boot KPI reports: the agent's life events (kernel start and stop, configuration, licence,
 * the user's choices).
 */
public enum BootType {
    UNKNOWN,
    KERNEL_START,
    KERNEL_STOP,
    POWER_OFF,
    AGENT_UPDATE,
    CONFIG_UPDATE,
    CONFIG_FAILED,
    LICENSE_CHANGED,
    PRIVACY_CHANGED,
    OPTIN,
    OPTOUT,
    ACCEPT_COLLECT_ON_ROAMING,
    DENY_COLLECT_ON_ROAMING,
    WIFI_MODE_ENABLED,
    WIFI_MODE_DISABLED,
    BATTERY_PROTECTION_ACTIVATED,
    BATTERY_PROTECTION_DEACTIVATED,
    BEST_USER_TECHNO;

    /**
     * The kernel's ordinary start is the one boot among these life events; KpiCollector reports
     * it only at a low debug level.
     */
    public boolean isNormalBoot() {
        return this == KERNEL_START;
    }
}
