/*
 * Helpers around boot KPIs: fixMsisdn edits the KPI in place and returns the same object, and
 * createBootKpi delegates to the KpiCollector singleton.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.base.EQBootKpi;

import boot.BootType;

public class BootKpiHelper {

    public EQBootKpi fixMsisdn(EQBootKpi kpi, String key) {
        String value;
        switch (key) {
            case "SIM006": value =  kpi.getSimInfos().getMsisdn();
                // For key SIM006, a null MSISDN or the literal text \N is replaced by an empty
                // string; other keys leave the KPI unchanged.
                if (value == null || value.equals("\\N")) {
                    kpi.getSimInfos().setMsisdn("");
                }
                break;
            default:
        }
        return kpi;
    }

    public EQBootKpi createBootKpi(BootType type, KpiProviderService provider) {
       return KpiCollector.getInstance().createBootKpi(type, provider);
    }
}
