package app.monitor;

/**
 * What the portal needs to read a sent spool file: the format its post-processing turned it into
 * ("raw" when none did).
 */
public class InfoProvider {

    public String provide(SpoolerFile spoolerFile) {
        return spoolerFile.formatName != null ? spoolerFile.formatName : "raw";
    }
}
