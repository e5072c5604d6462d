/*
 * Pairs a cell-information sample with the moment it was wrapped. The public constructor stamps
 * the current time, and only the private one can set a date directly.
 */
package app.monitor;

import cellular.band.CellInformation;

import java.util.Date;

public class DatedSample implements SignalInput {
    private final Date timestamp;
    private final CellInformation sample;

    public DatedSample(CellInformation cellInformation) {
        this(new Date(), cellInformation);
    }

    public CellInformation getSample() {
        return this.sample;
    }

    public Date getDate() {
        return this.timestamp;
    }

    private DatedSample(Date date, CellInformation cellInformation) {
        this.timestamp = date;
        this.sample = cellInformation;
    }
}
