package app.monitor;

import java.io.File;

/**
 * A spooled file on its way to the portal: the file to send (the last post-processor's output),
 * the spooled file it comes from, the format it was turned into, and the record it names (name,
 * key, timestamp) when it names one.
 */
public class SpoolerFile {

    public final File file;
    public final File spoolFile;
    public final String formatName;
    public final String name;
    public final String key;
    public final long timestamp;

    private SpoolerFile(Builder builder) {
        this.file = builder.file;
        this.spoolFile = builder.spoolFile;
        this.formatName = builder.formatName;
        this.name = builder.name;
        this.key = builder.key;
        this.timestamp = builder.timestamp;
    }

    /** A spooled file, sent as it is until a post-processor replaces it. */
    public static Builder from(File spoolFile) {
        Builder builder = new Builder();
        builder.spoolFile = spoolFile;
        builder.file = spoolFile;
        return builder;
    }

    public static Builder toBuilder(SpoolerFile spoolerFile) {
        Builder builder = new Builder();
        builder.file = spoolerFile.file;
        builder.spoolFile = spoolerFile.spoolFile;
        builder.formatName = spoolerFile.formatName;
        builder.name = spoolerFile.name;
        builder.key = spoolerFile.key;
        builder.timestamp = spoolerFile.timestamp;
        return builder;
    }

    public static class Builder {
        private File file;
        private File spoolFile;
        private String formatName;
        private String name;
        private String key;
        private long timestamp;

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setFormatName(String formatName) {
            this.formatName = formatName;
            return this;
        }

        public SpoolerFile build() {
            return new SpoolerFile(this);
        }
    }
}
