package app.monitor;

/**
 * A value that a reader may or may not have found: empty, or present with its value (which may be
 * null, as a SIM reader's "no SIM" answer is).
 */
public class ProviderResult<T> {
    private final boolean present;
    private final T value;

    public ProviderResult() {
        this.present = false;
        this.value = null;
    }

    public ProviderResult(T value) {
        this.present = true;
        this.value = value;
    }

    public boolean isPresent() {
        return present;
    }

    public T getValue() {
        return value;
    }

    /**
     * The value when present, else the given default.
     */
    public T getOrDefault(T defaultValue) {
        return present ? value : defaultValue;
    }
}
