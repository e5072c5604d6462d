/*
 * Copies one parsed measurement record into a ShooterKpiPart, with one setter per named column.
 * Values come from typed ParsedRecord getters keyed by column name, so a column renamed in the
 * record format leaves its setter with whatever the getter gives for an absent key. A few values
 * are derived rather than copied: the URL result, the throughput, the retransmission percentage
 * and the mean opinion score. The fifteen custom strings are resolved through customField with the
 * probe configuration, and the geo-IP block depends on a flag.
 */
package app.monitor;

import app.mscore.BaseKpiFiller;
import app.privacy.AnonymousFilter;
import app.privacy.PersonalDataType;

import static app.util2.NumberFormatKtKt.roundTo;
import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;

public class ShooterKpiFiller extends BaseKpiFiller
        implements KpiPartFiller {

    /**
     * Writes into the given part in place. Fields behind the conditions below (throughput, source
     * address, geo-IP) keep whatever the part already held when their condition fails.
     */
    @Override
    public void fill(ShooterKpiPart shooterKpiPart, ParsedRecord row, ProbeConfig config, AnonymousFilter anonymousFilter, boolean isGeoEnabled) {
        // Session id and test type are read once because they feed both their own setters and
        // buildUrlResult further down.
        String sessionId = row.getString("SID");
        String typeTest = row.getString("TEST");
        shooterKpiPart.setDateMscore(row.getString("DATE"));
        shooterKpiPart.setSid(sessionId);
        shooterKpiPart.setTypeTest(typeTest);
        // Byte counts and millisecond durations are read with getLong, and counters such as
        // segments and acknowledgements with getInteger.
        shooterKpiPart.setVolume(row.getLong("VOLUME_B"));
        shooterKpiPart.setIpPortDestination(row.getString("IP_DST:PORT_DST"));
        shooterKpiPart.setTcpCongestion(row.getString("TCP_CONG"));
        shooterKpiPart.setTimeElapsed(row.getLong("TIME_ELAPSED_MS"));

        // Throughput comes from the record as an Integer, but the part stores a double, so it is
        // widened only when present. A missing column leaves the part's throughput unset.
        Integer throughput = row.getInteger("THROUGHPUT_KBPS");
        if (throughput != null) {
            shooterKpiPart.setThroughput((double) throughput.intValue());
        }

        // Each column here whose name starts with # is read with getInteger.
        shooterKpiPart.setSegmentsOut(row.getInteger("#SEG_OUT"));
        shooterKpiPart.setAcknowledgementsIn(row.getInteger("#ACK_IN"));
        shooterKpiPart.setRetransmitted(row.getInteger("#RETRANS"));
        shooterKpiPart.setRetransmittedSack(row.getInteger("#RETRANS_SACK"));
        shooterKpiPart.setRetransmittedRto(row.getInteger("#RETRANS_RTO"));
        shooterKpiPart.setUserAgent(row.getString("USER_AGENT"));
        // The URL result is built from the session id and test type read at the top, not from a
        // column of its own.
        shooterKpiPart.setUrlResult(buildUrlResult(sessionId, typeTest, config));
        shooterKpiPart.setTcpOptions(row.getString("TCP_OPTIONS"));
        shooterKpiPart.setInitialReceiverWindowSize(row.getLong("INIT_RWIN_B"));
        shooterKpiPart.setMaximumReceiverWindowSize(row.getLong("MAX_RWIN_B"));
        shooterKpiPart.setNumberRtt(row.getInteger("NB_RTT"));
        shooterKpiPart.setRttMinimum(row.getLong("RTT_MIN_MS"));
        shooterKpiPart.setRttAverage(row.getLong("RTT_AVG_MS"));
        shooterKpiPart.setRttMaximum(row.getLong("RTT_MAX_MS"));
        shooterKpiPart.setJitterMinimum(row.getLong("JITTER_MIN_MS"));
        shooterKpiPart.setJitterAverage(row.getLong("JITTER_AVG_MS"));
        shooterKpiPart.setJitterMaximum(row.getLong("JITTER_MAX_MS"));
        shooterKpiPart.setNumberSyn(row.getInteger("NB_SYN"));
        shooterKpiPart.setNumberSynAck(row.getInteger("NB_SYNACK"));
        // The RCA_..._PERCENT columns are read with getPercent and stored as the getter returns
        // them, with no rescaling here.
        shooterKpiPart.setRootCauseAnalysisRwinPercent(row.getPercent("RCA_RWIN_PERCENT"));
        shooterKpiPart.setRootCauseAnalysisCongestionPercent(row.getPercent("RCA_CONGESTION_PERCENT"));
        shooterKpiPart.setRootCauseAnalysisStallPercent(row.getPercent("RCA_STALL_PERCENT"));
        shooterKpiPart.setRootCauseAnalysisRetransPercent(row.getPercent("RCA_RETRANS_PERCENT"));
        shooterKpiPart.setRootCauseAnalysisCwndPercent(row.getPercent("RCA_CWND_PERCENT"));
        shooterKpiPart.setTargetRtt(row.getLong("TARGET_RTT_MS"));
        shooterKpiPart.setAchievableThroughput(row.getPercent("ACHIEVABLE_THROUGHPUT_KBPS"));
        shooterKpiPart.setPercentile10Throughput(row.getPercent("PERCENTILE10_THROUGHPUT_KBPS"));
        shooterKpiPart.setPercentile50Throughput(row.getPercent("PERCENTILE50_THROUGHPUT_KBPS"));
        shooterKpiPart.setPercentile90Throughput(row.getPercent("PERCENTILE90_THROUGHPUT_KBPS"));
        // The percentile columns come in 10, 50 and 90 triples for each measure, and each triple
        // uses the same getter for all three members.
        shooterKpiPart.setPercentile10Rtt(row.getLong("PERCENTILE10_RTT_MS"));
        shooterKpiPart.setPercentile50Rtt(row.getLong("PERCENTILE50_RTT_MS"));
        shooterKpiPart.setPercentile90Rtt(row.getLong("PERCENTILE90_RTT_MS"));
        shooterKpiPart.setPercentile10Rwin(row.getLong("PERCENTILE10_RWIN_B"));
        shooterKpiPart.setPercentile50Rwin(row.getLong("PERCENTILE50_RWIN_B"));
        shooterKpiPart.setPercentile90Rwin(row.getLong("PERCENTILE90_RWIN_B"));
        shooterKpiPart.setPercentile10Bif(row.getLong("PERCENTILE10_BIF_B"));
        shooterKpiPart.setPercentile50Bif(row.getLong("PERCENTILE50_BIF_B"));
        shooterKpiPart.setPercentile90Bif(row.getLong("PERCENTILE90_BIF_B"));
        shooterKpiPart.setPercentile10Interack(row.getLong("PERCENTILE10_INTERACK_MS"));
        shooterKpiPart.setPercentile50Interack(row.getLong("PERCENTILE50_INTERACK_MS"));
        shooterKpiPart.setPercentile90Interack(row.getLong("PERCENTILE90_INTERACK_MS"));
        shooterKpiPart.setThreadsNumber(row.getInteger("#THREADS"));
        shooterKpiPart.setThreadId(row.getLong("TID"));
        shooterKpiPart.setMemoryLoadPercent(row.getPercent("MEM_PERCENT"));
        shooterKpiPart.setCpuLoadPercent(row.getPercent("CPU_PERCENT"));
        shooterKpiPart.setNetThroughputRx(row.getPercent("NET_THROUGHPUT_RX_KBPS"));
        shooterKpiPart.setNetThroughputTx(row.getPercent("NET_THROUGHPUT_TX_KBPS"));
        shooterKpiPart.setNumberTests(row.getInteger("#TESTS"));
        shooterKpiPart.setWorkingDirectory(row.getPercent("WD_PERCENT"));
        shooterKpiPart.setVarDirectory(row.getPercent("VAR_PERCENT"));
        // MSCORE_VERSION is the entry that IlsRecordParser fills from the second-to-last raw field
        // rather than from the column list.
        shooterKpiPart.setMscoreVersion(row.getInteger("MSCORE_VERSION"));
        shooterKpiPart.setTcpState(row.getInteger("TCP_STATE"));
        shooterKpiPart.setTcpCaState(row.getInteger("TCP_CA_STATE"));
        shooterKpiPart.setRcaCause1(row.getString("RCA_CAUSE_1"));
        shooterKpiPart.setRcaCause2(row.getString("RCA_CAUSE_2"));
        shooterKpiPart.setRcaCause3(row.getString("RCA_CAUSE_3"));
        // Only this percentage is passed through scalePercent, with 5 as its second argument,
        // before being stored. The other percentages are stored as read.
        shooterKpiPart.setRetransmittedPercent(scalePercent(row.getPercent("RETRANS_PERCENT"), 5));
        // Upload bursts have both sent and received triples, while download bursts only have the
        // sent triple.
        shooterKpiPart.setPercentile10BurstUploadSentBytes(row.getInteger("PERCENTILE10_BURSTUL_SNT_B"));
        shooterKpiPart.setPercentile50BurstUploadSentBytes(row.getInteger("PERCENTILE50_BURSTUL_SNT_B"));
        shooterKpiPart.setPercentile90BurstUploadSentBytes(row.getInteger("PERCENTILE90_BURSTUL_SNT_B"));
        shooterKpiPart.setPercentile10BurstUploadReceivedBytes(row.getInteger("PERCENTILE10_BURSTUL_RCV_B"));
        shooterKpiPart.setPercentile50BurstUploadReceivedBytes(row.getInteger("PERCENTILE50_BURSTUL_RCV_B"));
        shooterKpiPart.setPercentile90BurstUploadReceivedBytes(row.getInteger("PERCENTILE90_BURSTUL_RCV_B"));
        shooterKpiPart.setPercentile10BurstDownloadSentBytes(row.getInteger("PERCENTILE10_BURSTDL_SNT_B"));
        shooterKpiPart.setPercentile50BurstDownloadSentBytes(row.getInteger("PERCENTILE50_BURSTDL_SNT_B"));
        shooterKpiPart.setPercentile90BurstDownloadSentBytes(row.getInteger("PERCENTILE90_BURSTDL_SNT_B"));
        shooterKpiPart.setJitterBufferUnderun(row.getInteger("#JITTER_BUFFER_UNDERRUN"));
        shooterKpiPart.setJitterBufferOverflow(row.getInteger("#JITTER_BUFFER_OVERFLOW"));
        shooterKpiPart.setProcessIdentifier(row.getInteger("PID"));

        // A missing MOS column gives a null score. Otherwise the raw value is mapped by
        // toMosScore, rounded to two decimals and narrowed to float, so a mapped 3.14159 is stored
        // as 3.14.
        Float score = row.getFloat("MOS");
        Float mos = score == null ? null : (float) roundTo(toMosScore(score.floatValue()), 2);
        shooterKpiPart.setMeanOpinionScore(mos);

        // customField resolves each custom string from its DA_CUSTOM_FIELD_n key together with the
        // row and the probe configuration, numbered 1 to 15 in step with the setters.
        shooterKpiPart.setMscoreCustomString1(customField("DA_CUSTOM_FIELD_1", row, config));
        shooterKpiPart.setMscoreCustomString2(customField("DA_CUSTOM_FIELD_2", row, config));
        shooterKpiPart.setMscoreCustomString3(customField("DA_CUSTOM_FIELD_3", row, config));
        shooterKpiPart.setMscoreCustomString4(customField("DA_CUSTOM_FIELD_4", row, config));
        shooterKpiPart.setMscoreCustomString5(customField("DA_CUSTOM_FIELD_5", row, config));
        shooterKpiPart.setMscoreCustomString6(customField("DA_CUSTOM_FIELD_6", row, config));
        shooterKpiPart.setMscoreCustomString7(customField("DA_CUSTOM_FIELD_7", row, config));
        shooterKpiPart.setMscoreCustomString8(customField("DA_CUSTOM_FIELD_8", row, config));
        shooterKpiPart.setMscoreCustomString9(customField("DA_CUSTOM_FIELD_9", row, config));
        shooterKpiPart.setMscoreCustomString10(customField("DA_CUSTOM_FIELD_10", row, config));
        shooterKpiPart.setMscoreCustomString11(customField("DA_CUSTOM_FIELD_11", row, config));
        shooterKpiPart.setMscoreCustomString12(customField("DA_CUSTOM_FIELD_12", row, config));
        shooterKpiPart.setMscoreCustomString13(customField("DA_CUSTOM_FIELD_13", row, config));
        shooterKpiPart.setMscoreCustomString14(customField("DA_CUSTOM_FIELD_14", row, config));
        shooterKpiPart.setMscoreCustomString15(customField("DA_CUSTOM_FIELD_15", row, config));

        if (!anonymousFilter.allows(PersonalDataType.IP_PUBLIC)) {
            shooterKpiPart.setIpPortSource(row.getString("IP_SRC:PORT_SRC"));
        }

        // The three geo-IP fields are copied only when the caller passes isGeoEnabled; otherwise
        // they are left untouched.
        if (isGeoEnabled) {
            shooterKpiPart.setGeoIpAs(row.getString("GEOIP_AS"));
            shooterKpiPart.setGeoIpCountry(row.getString("GEOIP_COUNTRY"));
            shooterKpiPart.setGeoIpCity(row.getString("GEOIP_CITY"));
        }
    }
}
