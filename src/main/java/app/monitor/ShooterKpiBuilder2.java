/*
 * Builds and completes ShooterKpiPart records for one throughput test from the probe configuration
 * and a transfer result. buildPart sets configuration fields, session values, average throughput
 * and the end code. It then lets the record's filler add its fields or, with no record, sets the
 * volume from the byte total. completePart later patches the end code and the fill into an
 * existing part.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;

import app.privacy.AnonymousFilter;
import transfer2.TransferResult;

public final class ShooterKpiBuilder2
implements KpiFieldNames {
    private final ProbeConfig source;
    private final AnonymousFilter dataProvider;
    private final String testType;
    private final boolean withVolume;
    private final String sessionId;
    private ShooterKpiFiller accumulator;

    public ShooterKpiBuilder2(ProbeConfig config, String sid, String testType, AnonymousFilter anonymousFilter, boolean withVolume) {
        this.source = config;
        this.sessionId = sid;
        this.testType = testType;
        this.dataProvider = anonymousFilter;
        this.withVolume = withVolume;
        this.accumulator = new ShooterKpiFiller();
    }

    /**
     * This constructor leaves the accumulator and test type null. It keeps the withVolume
     * argument as passed.
     */
    public ShooterKpiBuilder2(ProbeConfig config, AnonymousFilter anonymousFilter, boolean withVolume) {
        this.sessionId = "";
        this.source = config;
        this.dataProvider = anonymousFilter;
        this.testType = null;
        this.withVolume = withVolume;
    }

    private void fillPart(ShooterKpiPart part, ParsedRecord context) {
        // The filler runs only for a record whose isFilled is false, and it receives the
        // anonymizing filter and the withVolume flag.
        if (!context.isFilled()) {
            context.getFiller().fill(part, context, this.source, this.dataProvider, this.withVolume);
        }
    }

    public ShooterKpiPart buildPart(long startTime, long sessionduration, TransferResult result, CodeLabel code, ParsedRecord context) {
        ShooterKpiPart part = new ShooterKpiPart();
        part.setTypeTest(this.testType);
        part.setUrl(this.source.getLabel());
        part.setPort(this.source.getPort());
        part.setNumberSocketsConfiguration(this.source.getNbSocket());
        part.setDirection(this.source.getDirection().getKey());
        part.setSize(this.source.getVolume());
        part.setSid(this.sessionId);
        part.setSessionTime(sessionduration);
        part.setScoreModule(this.source.getVersion());
        Float throughPut = ThroughputUtils.toBitrateFloat(result.getTotalBytes(), result.getJitter());
        part.setAgentAverageThroughput(throughPut != null ? Double.valueOf(throughPut.doubleValue()) : null);
        // Service access is set only for a positive elapsed time, as elapsed minus startTime; 1500
        // and 200 give 1300.
        if (result.getElapsedTime() > 0) {
            part.setServiceAccess(result.getElapsedTime() - startTime);
        }
        part.setThroughputTypeId(this.source.getDirection().getKey());
        // With a record, the filler handles the volume; without one, volume is the byte total
        // divided by 1000, so 250000 gives 250.
        if (context != null) {
            this.fillPart(part, context);
        } else {
            part.setVolume(result.getTotalBytes() / 1000);
        }
        // code is used here without a null check, unlike in completePart, so buildPart needs a
        // non-null code.
        part.setEndId(code.getCode());
        part.setTerminaisonCode(code.getLabel());
        return part;
    }

    public ShooterKpiPart completePart(ShooterKpiPart part, ParsedRecord context, CodeLabel code) {
        // A null code leaves the part's existing end fields as they are, and a null record leaves
        // the part unfilled.
        if (code != null) {
            part.setEndId(code.getCode());
            part.setTerminaisonCode(code.getLabel());
        }
        if (context != null) {
            this.fillPart(part, context);
        }
        return part;
    }

}
