/*
 * Gathers one session's measurements and writes them into an EQDorriRioPart. Callers set the start
 * and end times, call markStart and markEnd to sample this process's received and sent byte totals
 * through TrafficStats2, add element names, count errors and set a content size. They then call
 * fillKpi. Unset values hold sentinels (0 for times, -1 for byte samples and content size), which
 * fillKpi and the size getters check before use.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQDorriRioPart;

import java.util.HashSet;

public class SessionMetrics {

    private long sessionStart = 0;
    private long sessionEnd = 0;

    /**
     * Byte samples; -1 means not yet sampled, which makes the matching size getter return 0.
     */
    private long downloadStartBytes = -1;
    private long downloadEndBytes = -1;
    private long uploadStartBytes = -1;
    private long uploadEndBytes = -1;
    /**
     * -1 means unset, and fillKpi then leaves the part's content size untouched.
     */
    private int contentSize = -1;
    private int errorCount = 0;

    /**
     * Distinct element names; adding the same name twice counts once in the element number.
     */
    private HashSet elements = new HashSet();

    public void incrementErrorCount() {
        errorCount += 1;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public void setSessionStart(long sessionStart) {
        this.sessionStart = sessionStart;
    }

    /**
     * Long.MAX_VALUE acts as the flag for deriving the session time from the stored start and end.
     */
    public void fillKpi(EQDorriRioPart part) {
        fillKpi(part, Long.MAX_VALUE);
    }

    public void fillKpi(EQDorriRioPart part, long sessionTime) {
        // A derived time needs both timestamps above 0; start 1000 and end 6000 give 5000. If
        // either is unset, the part's existing session time is left as it was.
        if (sessionTime == Long.MAX_VALUE) {
            if (sessionEnd > 0 && sessionStart > 0) {
                part.setSessionTime(sessionEnd - sessionStart);
            }
        } else {
            part.setSessionTime(sessionTime);
        }
        if (contentSize != -1) {
            part.setContentSize(contentSize);
        }
        part.setDownloadedSize(getDownloadedSize());
        part.setUploadedSize(getUploadedSize());
        // The rate uses whatever session time the part holds now, which may be one set before this
        // call when none was derived; no rate is set when that time is 0 or less.
        if (part.getSessionTime() > 0) {
            part.setMeanDataRateA((float) ThroughputUtils.toBitrate(getDownloadedSize(), part.getSessionTime()));
        }
        part.setElementNumber(elements.size());
        part.setElementNumberError(errorCount);
    }

    public void addElement(String element) {
        elements.add(element);
    }

    public long getDownloadedSize() {
        // End minus start only when both samples exist, so 200 and 1200 give 1000; otherwise 0.
        if (downloadEndBytes >= 0 && downloadStartBytes >= 0) {
            return downloadEndBytes - downloadStartBytes;
        }
        return 0;
    }

    public void setSessionEnd(long sessionEnd) {
        this.sessionEnd = sessionEnd;
    }

    public long getUploadedSize() {
        if (uploadEndBytes >= 0 && uploadStartBytes >= 0) {
            return uploadEndBytes - uploadStartBytes;
        }
        return 0;
    }

    public long getSessionStart() {
        return sessionStart;
    }

    /**
     * Must run before markEnd for the sizes to cover this session; samples totals for the current
     * process uid.
     */
    public void markStart() {
        downloadStartBytes = TrafficStats2.getRxBytes(android.os.Process.myUid());
        uploadStartBytes = TrafficStats2.getTxBytes(android.os.Process.myUid());
    }

    public void markEnd() {
        downloadEndBytes = TrafficStats2.getRxBytes(android.os.Process.myUid());
        uploadEndBytes = TrafficStats2.getTxBytes(android.os.Process.myUid());
    }
}
