/*
 * Checks KpiFilter's output on three application statistics rows built by one helper: the row
 * matching the monitored pattern stays first, and the other two come back as one merged row whose
 * counters are the sums of theirs.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import network.NetworkTechnology;

import org.junit.Test;

/** The application statistics filter keeps the large monitored applications and merges the small ones into one entry. */
public class KpiFilterTest {

    /**
     * Only the package name (passed twice), the byte total and the launch count vary; every row's
     * usage percentile array is {1}.
     */
    private static ApplicationStatisticsCubeModel app(String pkg, long bytes, int launches) {
        return new ApplicationStatisticsCubeModel(1, pkg, pkg, "1", 0, NetworkTechnology.NORM_4G, 1000L, 2000L, "sub", 1,
                bytes, 0, 0, 0, 10, launches, new int[]{1}, 0, 0, 0, 0, 0, 10, 0, 0, new int[0], new int[0]);
    }

    @Test
    public void smallApplicationsAreMergedIntoOne() {
        KpiFilter filter = new KpiFilter(0, 0, 0, 100, new ArrayList<>(Collections.singletonList("com\\.big\\..*")));
        ArrayList result = filter.filter(new ArrayList<>(Arrays.asList(app("com.big.video", 500, 1), app("com.small.a", 30, 2), app("com.small.b", 40, 3))));
        assertEquals(2, result.size());
        assertEquals("com.big.video", ((ApplicationStatisticsCubeModel) result.get(0)).getPackageName());
        ApplicationStatisticsCubeModel other = (ApplicationStatisticsCubeModel) result.get(1);
        assertEquals(KpiMerger.OTHER_APPLICATIONS, other.getPackageName());
        // 30 + 40 from the two unmatched rows; launches are likewise 2 + 3, and the percentile's
        // first slot is 1 + 1.
        assertEquals(70, other.getTotalBytes());
        assertEquals(5, other.getLaunches());
        assertEquals(2, other.getUsagePercentile()[0]);
    }
}
