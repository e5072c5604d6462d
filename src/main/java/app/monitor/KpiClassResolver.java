/*
 * Maps a test type to the KPI class its results are stored as, through the switch in resolve; each
 * resolver only carries that class. Several test types share one class, and any type not listed
 * gets a resolver whose class is null. Callers must therefore check for null rather than expect an
 * error.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQApplicationStatisticsKpi;
import com.v3d.equalcore.internal.kpi.base.EQBootKpi;
import com.v3d.equalcore.internal.kpi.base.EQComlinkKpi;
import com.v3d.equalcore.internal.kpi.base.EQCoverageKpi;
import com.v3d.equalcore.internal.kpi.base.EQDorriRio;
import com.v3d.equalcore.internal.kpi.base.EQFtpKpi;
import com.v3d.equalcore.internal.kpi.base.EQHttpKpi;
import com.v3d.equalcore.internal.kpi.base.EQNetstatKpi;
import com.v3d.equalcore.internal.kpi.base.EQPingKpi;
import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;
import com.v3d.equalcore.internal.kpi.base.EQVideoKpi;
import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import com.v3d.equalcore.internal.kpi.base.ScoringKpi;
import com.v3d.equalcore.internal.kpi.base.ShooterKpi;

import measurement.TestType;

/**
 * The KPI class a test type's results are kept as in the results store (ResultManager): the class
 * that gives that test type to its KPIs. A test type no KPI class gives has none (null).
 */
public final class KpiClassResolver {

    /**
     * Null when the test type has no KPI class.
     */
    private final Class<? extends EQKpiInterface> kpiClass;

    /**
     * Private, so every instance comes from resolve and holds one of the classes listed there, or
     * null.
     */
    private KpiClassResolver(Class<? extends EQKpiInterface> kpiClass) {
        this.kpiClass = kpiClass;
    }

    /**
     * Precondition: type is non-null, since a switch on a null enum throws NullPointerException.
     */
    public static KpiClassResolver resolve(TestType type) {
        switch (type) {
            case VOICE:
                return new KpiClassResolver(EQVoiceKpi.class);
            case COVERAGE:
                return new KpiClassResolver(EQCoverageKpi.class);
            case NETSTAT:
                return new KpiClassResolver(EQNetstatKpi.class);
            case PING:
                return new KpiClassResolver(EQPingKpi.class);
            case FTP:
                return new KpiClassResolver(EQFtpKpi.class);
            case HTTP:
                return new KpiClassResolver(EQHttpKpi.class);
            case VIDEO_STREAMING:
                return new KpiClassResolver(EQVideoKpi.class);
            case WEB:
                return new KpiClassResolver(EQDorriRio.class);
            case COMLINK:
                return new KpiClassResolver(EQComlinkKpi.class);
            case APPLICATIONS_STATISTICS:
                return new KpiClassResolver(EQApplicationStatisticsKpi.class);
            // Battery, bearer and aggregated bearer results are all stored under EQTbmKpi, so
            // resolve(TBM_BEARER).getKpiClass() gives EQTbmKpi.class.
            case TBM_BATTERY:
            case TBM_BEARER:
            case TBM_BEARER_AGG:
                return new KpiClassResolver(EQTbmKpi.class);
            case BOOT:
                return new KpiClassResolver(EQBootKpi.class);
            // Both shooter variants share ShooterKpi.
            case SHOOTER:
            case UDP_SHOOTER:
                return new KpiClassResolver(ShooterKpi.class);
            case SCORING:
                return new KpiClassResolver(ScoringKpi.class);
            // Every unlisted test type, including any added to TestType later, lands here and
            // yields a null class instead of an exception.
            default:
                return new KpiClassResolver(null);
        }
    }

    public Class<? extends EQKpiInterface> getKpiClass() {
        return kpiClass;
    }
}
