/*
 * Builds a bundle whose isResult entry is Boolean false and pairs it with a boot KPI from
 * KpiCollector, made with the profile's provider manager. It then posts both as a BootMessage
 * through KpiDispatcher.
 */
package app.monitor;

import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.base.EQBootKpi;

import boot.BootType;

/**
 * Requests a boot KPI for the best user technology when the criterium is 0.
 */
public class BootKpiTrigger {

    public void requestBootKpi(int criterium, ManagerRegistry profile) {
        if (criterium != 0) {
            return;
        }
        Bundle bundle = new Bundle();
        boolean isResult = false;
        bundle.putSerializable("isResult", Boolean.valueOf(isResult));
        EQBootKpi bootKpi = KpiCollector.getInstance().
                createBootKpi(BootType.BEST_USER_TECHNO, profile.getProviderManager());
        KpiDispatcher.postEnvelope(new BootMessage(bootKpi, bundle), profile);
    }

}
