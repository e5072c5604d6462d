package network;

/**
 * The network generation a test step is set up for ("network_norm" / "step_generation" in the
 * agent's stored scenarios, kept as the ordinal).
 */
public enum ParameterKey {
    UNKNOWN,
    NORM_GSM,
    NORM_2G,
    NORM_2GP,
    NORM_3G,
    NORM_3GP,
    NORM_4G,
    NORM_4GP,
    NORM_5G,
    NORM_5G_NSA,
    NORM_5G_SA,
    WIFI
}
