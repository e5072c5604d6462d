/*
 * Picks the file extension crypt when the step report options contain encryption, and csv
 * otherwise.
 */
package app.monitor;

public class CsvEncryptionFormatter implements ExtensionResolver {
    public CsvEncryptionFormatter() {}

    @Override
    public String resolveExtension(StepReport stepReport) {
        return stepReport.options.contains("encryption") ? "crypt" : "csv";
    }
}
