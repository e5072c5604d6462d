package call.state;

/**
 * Definition of possible call states
 */
public enum CallState {

    /**
     * Declaration order fixes ordinal() and compareTo(); reordering changes both.
     */
    UNKNOWN,
    DIAL,
    INCOME,
    ALERT,
    WAIT,
    ACTIVE,
    HOLD,
    OFFHOOK,
    IDLE,
    TIMEOUT_IDLE,
}
