package activation;

/**
 * The agent's state after its crash count (SafeMode.getSafeModeState): DISABLED when it runs as
 * usual, LIMITED_MODE and SAFE_MODE when crashes have cut what it may do.
 */
public enum ActivationMode {
    DISABLED,
    LIMITED_MODE,
    SAFE_MODE
}
