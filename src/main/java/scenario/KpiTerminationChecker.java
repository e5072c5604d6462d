/*
 * Classifies a KPI's outcome from its termination code: 2 means failed and 5 means aborted, for
 * six KPI types; any other type, and null, is neither. canRetry allows a retry for a failed or
 * aborted KPI while fewer than three retries have run. shouldSend holds back only aborted KPIs,
 * and only when the instance was built with retries allowed.
 */
package scenario;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQFtpKpi;
import com.v3d.equalcore.internal.kpi.base.EQHttpKpi;
import com.v3d.equalcore.internal.kpi.base.EQVideoKpi;
import com.v3d.equalcore.internal.kpi.base.EQDorriRio;
import com.v3d.equalcore.internal.kpi.base.ScoringKpi;
import com.v3d.equalcore.internal.kpi.base.ShooterKpi;

/**
 * Checks if the KPI reports success/fail
 */
public final class KpiTerminationChecker {
	/**
	 * Set once at construction. The no-argument constructor makes it false.
	 */
	private final boolean retryAllowed;
	public KpiTerminationChecker() {
		this(false);
	}
	
	
	/**
	 * Checks if the KPI state is failed
	 */
	public static boolean isFailed(EQKpiInterface kpi) {
		if (kpi instanceof EQDorriRio) {
			return ((EQDorriRio)kpi).getTerminationCode() == 2;
		} else if (kpi instanceof EQHttpKpi) {
			return ((EQHttpKpi)kpi).getTerminationCode() == 2;
		} else if (kpi instanceof EQFtpKpi) {
			return ((EQFtpKpi)kpi).getTerminationCode() == 2;		
		} else if (kpi instanceof EQVideoKpi) {
			return ((EQVideoKpi)kpi).getTerminationCode() == 2;		
		} else if (kpi instanceof ShooterKpi) {
			return ((ShooterKpi)kpi).getTerminationCode() == 2;
		} else if (kpi instanceof ScoringKpi) {
			return ((ScoringKpi)kpi).getTerminationCode() == 2;		
		} else {
			// Also reached for null, since instanceof is false for null.
			return false;
		}
	}
	
	static boolean canRetry(EQKpiInterface kpi, int retries) {
		// Example: retries 0, 1 and 2 allow another try, and 3 stops it. Null or a KPI that is
		// neither failed nor aborted returns false.
		return kpi != null  && (isFailed(kpi) || isAborted(kpi)) && retries < 3;
	}

	/**
	 * Checks that the in-passed KPI instance is aborted
	 * @return True if the KPI was aborted
	 */
	public static boolean isAborted(EQKpiInterface kpi) {
		if (kpi instanceof EQDorriRio) {
			return ((EQDorriRio)kpi).getTerminationCode() == 5;
		} else if (kpi instanceof EQHttpKpi) {
			return ((EQHttpKpi)kpi).getTerminationCode() == 5;
		} else if (kpi instanceof EQFtpKpi) {
			return ((EQFtpKpi)kpi).getTerminationCode() == 5;		
		} else if (kpi instanceof EQVideoKpi) {
			return ((EQVideoKpi)kpi).getTerminationCode() == 5;		
		} else if (kpi instanceof ShooterKpi) {
			return ((ShooterKpi)kpi).getTerminationCode() == 5;
		} else if (kpi instanceof ScoringKpi) {
			return ((ScoringKpi)kpi).getTerminationCode() == 5;		
		} else {
			return false;
		}
	}
	
	public boolean isRetryAllowed() {
		return retryAllowed;
	}

	boolean shouldSend(EQKpiInterface kpi) {
		// Example: an aborted KPI is sent when retryAllowed is false and held back when it is
		// true. A failed KPI is sent in both cases. Null is never sent.
		return kpi != null && !(isAborted(kpi) && retryAllowed);
	}
	
	public KpiTerminationChecker(boolean retryAllowed) {
		this.retryAllowed = retryAllowed;
	}
}
