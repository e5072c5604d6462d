package app.monitor;

/**
 * What a provider answered: a value (which may itself be null, as a SIM the platform names as
 * none) or nothing at all, when the provider could not tell.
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

    /** The value when there is one, else the given fallback. */
    public T orElse(T other) {
        return present ? value : other;
    }

    @Override
    public String toString() {
        return present ? "ProviderResult[" + value + "]" : "ProviderResult.empty";
    }
}
