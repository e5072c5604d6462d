/*
 * Wi-Fi bands, each with a default text ("80MHz" or "160MHz") and string resource IDs for its
 * title and description.
 */
package app.wifi5;

import app.resources.ResourceIds;

public enum WifiBand {
    BAND_5_GHZ("80MHz", ResourceIds.band5GhzTitle, ResourceIds.band5GhzDescription),
    BAND_6_GHZ("160MHz", ResourceIds.band6GhzTitle, ResourceIds.band6GhzDescription);

    private final String defaultBand;
    private final int description;
    private final int title;

    /**
     * The parameters run title then description, the reverse of the field order, and each constant
     * passes them in that order.
     */
    WifiBand(String defaultBand, int title, int description) {
        this.defaultBand = defaultBand;
        this.title = title;
        this.description = description;
    }

    public final String getDefaultBand() {
        return this.defaultBand;
    }

    public final int getDescription() {
        return this.description;
    }

    public final int getTitle() {
        return this.title;
    }
}
