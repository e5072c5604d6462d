package agent.api;

/**
 * The agreements (licence, privacy) that the user accepted, by version.
 */
public interface ScanSettings {

    int getStatus();

    boolean isSupported(int version);

    int getCount();

    void setCount(int version);

    boolean isEnabled2(int version);

    void setEnabled(int version);
}
