/*
 * Filters a list of application statistics in two passes: first by network type, then by byte
 * thresholds combined with package-name patterns. Entries that pass both tests are kept as they
 * are. The rest are handed to KpiMerger, and the merged result is appended after the kept entries.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import logging.Log2;
import network.NetworkTechnology;

/**
 * Filters application statistics by network and thresholds; entries below every threshold
 * or not matching a pattern are merged.
 */
public class KpiFilter {

    /**
     * A value of 0 keeps every entry, 1 keeps entries whose generation is not WIFI, and 2 keeps
     * only WIFI entries; any other value yields an empty list.
     */
    private final int networkMode;
    /**
     * Upper bounds compared with strict greater-than: maxZ against total traffic, maxP against
     * foreground bytes, and maxY against total bytes.
     */
    private final int maxZ;
    private final int maxP;
    private final int maxY;

    private final ArrayList patterns;

    private final KpiMerger merger;

    /**
     * Package-private so that a different merger can be injected; the public constructor supplies
     * a new KpiMerger.
     */
    KpiFilter(int networkMode, int maxZ, int maxP, int maxY, ArrayList patterns, KpiMerger merger) {
        this.networkMode = networkMode;
        this.maxZ = maxZ;
        this.maxP = maxP;
        this.maxY = maxY;
        this.patterns = patterns;

        this.merger = merger;
    }

    public KpiFilter(int networkMode, int maxZ, int maxP, int maxY, ArrayList patterns) {
        this(networkMode, maxZ, maxP, maxY, patterns, new KpiMerger());
    }

    public ArrayList filter(ArrayList kpis) {
        return this.applyThresholds(this.filterByNetwork(kpis));
    }

    /**
     * Compiles each pattern on every call and requires the whole package name to match. An invalid
     * pattern is logged and skipped, and an empty pattern list returns false.
     */
    boolean matchesPattern(ApplicationStatisticsCubeModel kpi) {
        Iterator iterator = this.patterns.iterator();

        while (iterator.hasNext()) {
            String pattern = (String) iterator.next();

            try {
                Pattern compiled = Pattern.compile(pattern);
                if (compiled.matcher(kpi.getPackageName()).matches()) {
                    return true;
                }
            } catch (PatternSyntaxException ex) {
                Log2.warning("V3D-APP-STATS", "Unable to match configuration pattern : " + pattern);
            }
        }

        return false;
    }

    ArrayList filterByNetwork(ArrayList kpis) {
        if (this.networkMode == 0) {
            return kpis;
        } else {
            ArrayList filtered = new ArrayList();
            Iterator iterator = kpis.iterator();

            while (true) {
                ApplicationStatisticsCubeModel kpi;
                while (iterator.hasNext()) {
                    kpi = (ApplicationStatisticsCubeModel) iterator.next();
                    if (this.networkMode == 1) {
                        if (kpi.getGeneration() != NetworkTechnology.WIFI) {
                            filtered.add(kpi);
                        }
                    } else if (this.networkMode == 2 && kpi.getGeneration() == NetworkTechnology.WIFI) {
                        filtered.add(kpi);
                    }
                }

                return filtered;
            }
        }
    }

    boolean exceedsP(ApplicationStatisticsCubeModel kpi) {
        return kpi.getTotalForegroundBytes() > this.maxP;
    }

    ArrayList applyThresholds(ArrayList kpis) {
        // The list is returned untouched only when all three bounds are zero or negative. If any
        // bound is positive, the others still count, and a bound of 0 treats any positive value as
        // exceeding it: with maxZ=1000 and maxP=0, an entry with 500 traffic and 10 foreground
        // bytes exceeds through maxP.
        if (this.maxZ <= 0 && this.maxP <= 0 && this.maxY <= 0) {
            return kpis;
        } else {
            ArrayList limited = new ArrayList();
            ArrayList unlimited = new ArrayList();
            Iterator iterator = kpis.iterator();

            while (iterator.hasNext()) {
                ApplicationStatisticsCubeModel kpi = (ApplicationStatisticsCubeModel) iterator.next();
                // An entry is kept on its own only if it exceeds at least one bound and its
                // package also matches a pattern.
                if ((this.exceedsZ(kpi) || this.exceedsP(kpi) || this.exceedsY(kpi)) && this.matchesPattern(kpi)) {
                    limited.add(kpi);
                } else {
                    unlimited.add(kpi);
                }
            }

            // Merging runs only when the remainder is non-empty.
            if (unlimited.size() > 0) {
                limited.addAll(this.merger.merge(unlimited));
            }

            return limited;
        }
    }

    boolean exceedsY(ApplicationStatisticsCubeModel kpi) {
        return kpi.getTotalBytes() > this.maxY;
    }

    boolean exceedsZ(ApplicationStatisticsCubeModel kpi) {
        return kpi.getTotalTraffic() > this.maxZ;
    }
}
